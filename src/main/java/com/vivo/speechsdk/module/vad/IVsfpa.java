/*
 * Shared contract of the native engines Denoise and VadCheck, pairing native processing calls with
 * an isLoaded test.
 */
package com.vivo.speechsdk.module.vad;

public interface IVsfpa {
    boolean init(String modelPath, int vadCheckParam, boolean denoiseFlag);

    void check(short[] inputBufs, VadAudio vadAudio);

    void clear();

    String getVersion();

    boolean isLoaded();

    String getName();

    int getVadInnerDelay();
}
