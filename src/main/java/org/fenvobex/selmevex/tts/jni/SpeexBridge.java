package org.fenvobex.selmevex.tts.jni;

/**
 * Bridge to the app's native speech library.
 */
public class SpeexBridge {

    public static native void init();

    public static native String getLicense(int type);

    /**
     * The native engine id of a speaker group code.
     */
    public static native int code2id(String code);
}
