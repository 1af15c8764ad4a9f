// Stand-in for the vendor VCS SDK's offline synthesizer (its native library can't be had here).
// init() checks that the voice resource named in the init parameters exists; synthesize() renders the
// text as PCM 16-bit mono tones, one per character, shaped by speed, volume and sample rate.
package com.autonavi.jni.vcs;

import java.io.File;

public class VCSTts {
    public interface PcmCallback {
        /** Receives one block of audio; returning false stops the synthesis. */
        boolean onPcm(byte[] data, int length);
    }

    private final VCSInitParams params;
    private volatile boolean running;
    private boolean ready;

    public VCSTts(VCSInitParams params) {
        this.params = params;
    }

    /** The init parameters hold the voice resource path; 0 when it exists. */
    public int init() {
        ready = params.parameters != null && new File(params.parameters).exists();
        return ready ? 0 : -1;
    }

    public int synthesize(String text, double speed, double volume, int sampleRate, PcmCallback callback) {
        if (!ready) return -1;
        running = true;
        int samplesPerChar = (int) (sampleRate * 0.12 / Math.max(0.2, speed));
        double amp = 32767 * 0.6 * Math.max(0, Math.min(1, volume));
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
