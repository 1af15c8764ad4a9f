// Stand-in for the vendor on-device TTS JNI class (its native library can't be had here): it checks that the voice
// resource exists and renders the text as PCM 16-bit mono tones, one per character, shaped by speed, pitch and
// sample rate, handing the audio to the callback its callers implement.
package com.xiaomi.ai.local;

import java.io.File;

public class JniTts {
    public interface SynthesisCallback {
        /** One block of synthesized audio; finished is true on the last one. Returns non-zero to stop. */
        int onData(byte[] data, boolean finished);
    }

    private String resourcePath;
    private int sampleRate;

    /** Loads the voice resource; 0 when it exists. */
    public int init(String resourcePath, int sampleRate) {
        if (resourcePath == null || !new File(resourcePath).exists() || sampleRate <= 0) {
            return -1;
        }
        this.resourcePath = resourcePath;
        this.sampleRate = sampleRate;
        return 0;
    }

    /** Synthesizes the text block by block; 0 when done or stopped by the callback, -1 when not initialised. */
    public int synthesize(String text, int speed, int pitch, SynthesisCallback callback) {
        if (resourcePath == null) {
            return -1;
        }
        int samplesPerChar = (int) (sampleRate * 0.12 * 50 / Math.max(10, Math.min(100, speed)));
        double pitchFactor = Math.max(10, Math.min(100, pitch)) / 50.0;
        double amp = 32767 * 0.6;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean voiced = Character.isLetterOrDigit(c);
            double freq = (180 + (c % 320)) * pitchFactor;
            byte[] block = new byte[samplesPerChar * 2];
            for (int k = 0; k < samplesPerChar; k++) {
                double env = Math.min(1.0, Math.min(k, samplesPerChar - k) / (sampleRate * 0.01));
                int v = voiced ? (int) (amp * env * Math.sin(2 * Math.PI * freq * k / sampleRate)) : 0;
                block[2 * k] = (byte) v;
                block[2 * k + 1] = (byte) (v >> 8);
            }
            if (callback.onData(block, i == text.length() - 1) != 0) {
                break;
            }
        }
        return 0;
    }

    public void release() {
        resourcePath = null;
    }
}
