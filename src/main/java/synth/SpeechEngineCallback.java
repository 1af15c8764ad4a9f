package synth;

// Events of the native speech engine, forwarded by com.tencent.btts.jni.CallbackBridge.
public interface SpeechEngineCallback {
    void onAudioData(byte[] data, boolean isEnd, boolean isLastAudio, String text);

    void onInfo(int what, String info, String desc);

    // Completion of a request: code 0 (or 30) when it went well, else the failure with its message.
    void onError(int code, String message, String info);

    void onLog(int level, String text);
}
