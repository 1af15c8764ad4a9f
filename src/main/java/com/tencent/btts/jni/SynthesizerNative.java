/*
 * Declares the JNI entry points of a speech synthesizer whose native library is loaded once, in
 * the static block, when the class is first initialized. The instance methods are native, so each
 * call goes to that library; a method whose symbol the library lacks throws UnsatisfiedLinkError
 * when called. The Java-side helpers around them do no work of their own.
 */
package com.tencent.btts.jni;

import codec.StringDecoder;
import synth.SpeechEngineCallback;


public class SynthesizerNative {

    private static SpeechEngineCallback callback;

    static {
        // Runs before any constructor or static method; if loading fails, System.loadLibrary
        // throws UnsatisfiedLinkError and the class cannot be initialized.
        System.loadLibrary(StringDecoder.decode(new byte[0], new byte[0]));
    }

    public SynthesizerNative() {
        init();
    }

    /**
     * Returns true without any check.
     */
    public static boolean isAvailable() {
        return true;
    }

    public static void init() {
    }

    public static void setCallback(SpeechEngineCallback onBttsCallback) {
    }

    public native int destroy();

    public native String[] getAvailableSpeaker();

    public native String getBaseVersion();

    public native String getSpeakerVersion(String str);

    public native String getVersion();

    /**
     * The integer result comes from the native side and is not interpreted here.
     */
    public native int initialize(String str, CallbackBridge callbackBridge);

    public native int initializeForFiles(String[] strArr, CallbackBridge callbackBridge);

    public native boolean isSupportResource(String str);

    public native int loadSpeaker(String str);

    public native int querryCacheDuration(String str, String str2);

    public native boolean setCpuPowersave(int i);

    public native int setDebugLevel(int i);

    public native int synthesize(String str, int i, int i2, int i3, int i4, String str2);

    public native int synthesizeByName(String str, int i, String str2, int i2, int i3, String str3);

    public native int unloadSpeaker(String str);

    public native int appendSpeakers(String str);

    public native int cancel(String str);

    public native int appendSpeakersForFiles(String[] strArr);

}
