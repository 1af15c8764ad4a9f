// Stand-in for the vendor on-device TTS JNI class (its native library can't be had here): it checks that the voice
// resource exists and renders the text as PCM 16-bit mono tones, one per character, shaped by speed, pitch and
// sample rate, handing the audio to the callback its callers implement.
package com.xiaomi.ai.local;

import java.io.File;

import app.speech.standin.ToneVoice;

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
        int[] blocks = {0};
        new ToneVoice(sampleRate).synthesize(text, speed, pitch, 1f,
                (pcm, length) -> callback.onData(pcm, ++blocks[0] == text.length()) == 0);
        return 0;
    }

    public void release() {
        resourcePath = null;
    }
}
