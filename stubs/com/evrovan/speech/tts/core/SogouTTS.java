// Stand-in for the vendor offline TTS SDK's engine (its native library can't be had here).
// init() checks that the acoustic model in the config exists; synthesize() renders the text as PCM
// 16-bit mono tones, one per character, shaped by the config's speed and volume.
package com.evrovan.speech.tts.core;

import java.io.File;

import app.speech.standin.ToneVoice;

public class SogouTTS {
    public interface PcmCallback {
        /** Receives one block of audio; returning false stops the synthesis. */
        boolean onPcm(byte[] data, int length);
    }

    private final SogouTTSConfig config;
    private volatile boolean running;
    private boolean ready;

    public SogouTTS(SogouTTSConfig config) {
        this.config = config;
    }

    public int init() {
        ready = config.acousticFile != null && new File(config.acousticFile).isFile();
        return ready ? 0 : -1;
    }

    public int synthesize(String text, int sampleRate, PcmCallback callback) {
        if (!ready) return -1;
        running = true;
        // speed 1 = normal -> rate 50; volume 0..1 as is
        new ToneVoice(sampleRate).synthesize(text, 50 * config.speed, 50f, Math.max(0f, Math.min(1f, config.volume)),
                (pcm, length) -> callback.onPcm(pcm, length) && running);
        running = false;
        return 0;
    }

    public void stop() {
        running = false;
    }

    public void release() {
        running = false;
        ready = false;
    }
}
