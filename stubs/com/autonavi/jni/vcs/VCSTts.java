// Stand-in for the vendor VCS SDK's offline synthesizer (its native library can't be had here).
// init() checks that the voice resource named in the init parameters exists; synthesize() renders the
// text as PCM 16-bit mono tones, one per character, shaped by speed, volume and sample rate.
package com.autonavi.jni.vcs;

import java.io.File;

import app.speech.standin.ToneVoice;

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
        // speed 1 = normal -> rate 50; volume 0..1 as is
        new ToneVoice(sampleRate).synthesize(text, (float) (50 * speed), 50f, (float) Math.max(0, Math.min(1, volume)),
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
