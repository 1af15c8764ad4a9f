/*
 * Describes the result of a recording: the text, file path and duration, the stop reason and a
 * translation error code. The setters and getters pair up, so the value a producer stores is the
 * one a consumer reads. The stop reasons skip the value 2.
 */
package com.autonavi.jni.audio.listeners;

public interface IAudioRecordResult {
    public static final int STOP_BY_OWNER            = 0;
    public static final int STOP_BY_TIMEOUT          = 1;
    public static final int INTERRUPT_BY_CALL        = 3;
    public static final int INTERRUPT_BY_OTHER_APP   = 4;
    // 被更高优先级任务中断
    public static final int INTERRUPT_BY_HIGHER_TASK = 5;


    public void setText(String text);
    public void setFilePath(String audioPath);

    public String getText();
    public String getFilePath();
    public long getDuration();
    public int getStopReason();

    public void setDuration(long duration);
    public void setStopReason(int reason);

    // 翻译错误码
    public void setTranslateCode(int errorCode);
    // 翻译错误码
    public int getTranslateCode();
}
