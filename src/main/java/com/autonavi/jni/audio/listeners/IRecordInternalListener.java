/*
 * Receives recording data frames and recording events from the native side. The event codes are 1
 * to 4 and 9, and onRecordEventCallBack pairs each one with an error code and a string.
 */
package com.autonavi.jni.audio.listeners;

public interface IRecordInternalListener {
    public static final int EVENT_START = 1;
    public static final int EVENT_FINISH = 2;
    public static final int EVENT_ERROR = 3;
    public static final int EVENT_CANCEL = 4;
    public static final int EVENT_PROGRESS = 9;

    // 返回录音数据
    public void dataFrame(byte[] data, int dataLength);
    // 返回录音事件
    public void onRecordEventCallBack(int eventType, int errorCode,
                                      String callbackData);
}
