// Stand-in for the vendor offline TTS SDK's engine (its native library can't be had here).
// init() checks that the acoustic model in the config exists; synthesize() renders the text as PCM
// 16-bit mono tones, one per character, shaped by the config's speed and volume.
package com.evrovan.speech.tts.core;

import java.io.File;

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
        int samplesPerChar = (int) (sampleRate * 0.12 / Math.max(0.2f, config.speed));
        double amp = 32767 * 0.6 * Math.max(0f, Math.min(1f, config.volume));
        for (int i = 0; i < text.length() && running; i++) {
            char c = text.charAt(i);
            boolean voiced = Character.isLetterOrDigit(c);
            double freq = 180 + (c % 320);
            byte[] block = new byte[samplesPerChar * 2];
            for (int k = 0; k < samplesPerChar; k++) {
                double env = Math.min(1.0, Math.min(k, samplesPerChar - k) / (sampleRate * 0.01));
                int v = voiced ? (int) (amp * env * Math.sin(2 * Math.PI * freq * k / sampleRate)) : 0;
                block[2 * k] = (byte) v;
                block[2 * k + 1] = (byte) (v >> 8);
            }
            if (!callback.onPcm(block, block.length)) break;
        }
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
