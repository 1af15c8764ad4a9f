/*
 * Wraps a native library behind the IVsfpa contract: a static initializer tries once, when the
 * class loads, to load the library and records the outcome in loaded, which isLoaded reports so
 * callers can test it before using the native init, check, clear, getVersion and getVadInnerDelay
 * methods.
 */
package com.vivo.speechsdk.module.vad;

import codec.StringDecoder;


public class Denoise implements IVsfpa {

    private static final String name = StringDecoder.decode(new byte[] {}, new byte[] {});
    private static final String label = StringDecoder.decode(new byte[] {}, new byte[] {});
    private static boolean loaded = false;

    static {
        try {
            // A missing library raises UnsatisfiedLinkError, which is swallowed here so the class
            // still loads; calling a native method afterwards would throw instead.
            System.loadLibrary(StringDecoder.decode(new byte[] {}, new byte[] {}));
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }
    }

    @Override
    public native boolean init(String modelPath, int vadCheckParam, boolean denoiseFlag);

    @Override
    public native void check(short[] data, VadAudio vadAudio);

    @Override
    public native void clear();

    @Override
    public native String getVersion();

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public native int getVadInnerDelay();
}
