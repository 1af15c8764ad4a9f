/*
 * Abstract platform delegate given to native code by AudioManagerAdapter.setDelegate. It supplies
 * init and translate parameters, the library path, the extended font name and logging. It builds a
 * JNIPlayer and a JNIRecorder for a native instance handle. The handle reaches Java as a long, and
 * platformEventCallback sends it back with a call or focus event code.
 */
package com.autonavi.jni.tts;

public abstract class JNIAudioDelegate {
    /**
     * 通话开始
     */
    public static final int EVENT_CALL_START = 1;
    /**
     * 通话结束
     */
    public static final int EVENT_CALL_END = 2;
    /**
     * 资源抢占
     */
    public static final int EVENT_FOCUS_GAIN = 11;
    /**
     * 资源释放
     */
    public static final int EVENT_FOCUS_LOSS = 12;

    public abstract String getInitParam();
    public abstract String getLibPath();
    /**
     * Receives a native pointer as a long for the implementation to keep.
     */
    public abstract void bindDelegate(long nativePointer);
    public abstract JNIPlayer createPlayer(long activeJNIAudio);
    public abstract JNIRecorder createRecorder(long activeJNIAudio);
    public abstract String getExtendFontName(int sid);
    public abstract void onInited(boolean success);
    public abstract boolean getLogSwitch();
    public abstract void playbackLog(int logLevel, String logMsg);
    public abstract void utLog(String utEvent, String logMsg);
    public abstract boolean isBackgroundMusicPlaying();
    public abstract String getTranslateParam();


    /**
     * Forwards the handle and event unchanged; the EVENT constants are 1 and 2 for calls and 11
     * and 12 for focus, and Java does not check the event value.
     */
    public void platformEventCallback(long activeJNIAudio, int event) {
        nativePlatformEventCallback(activeJNIAudio, event);
    }
    
    private native void nativePlatformEventCallback(long activeJNIAudio, int event);
}
