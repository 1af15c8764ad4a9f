/*
 * Abstract platform recorder that native code configures, starts and stops. The two native methods
 * send recorded bytes and the stop status back, each tagged with the native instance handle.
 */
package com.autonavi.jni.tts;

public abstract class JNIRecorder {
    public abstract int setConfig(int format, int samplerate, int limitBits, int maxLen, int compressRatio);
    public abstract int start();
    public abstract int stop();

    /**
     * len gives how many bytes of data hold audio, and the long identifies the native recording
     * instance.
     */
    public native void nativeNotifyRecordData(byte[] data, int len, long activeAudioIntance);

    /**
     *
     * @param stopStatus 停止录音原因
     * @param audioActiveInstance 录音实例句柄
     */
    public native void nativeNotifyRecordStatus(int stopStatus, long audioActiveInstance);
}
