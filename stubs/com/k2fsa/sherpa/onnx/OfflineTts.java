// Stand-in for the sherpa-onnx Java API class of this name (the library's Java part and native engine are in no file here).
// generate() renders the text as tones, one per character, at the given speed, so callers get audio that follows the request.
package com.k2fsa.sherpa.onnx;

import java.io.ByteArrayOutputStream;

import app.speech.standin.ToneVoice;

public class OfflineTts {
    /** The config names the model files, which only the native engine reads; the tones need none of them. */
    public OfflineTts(OfflineTtsConfig config) {
    }

    public int getSampleRate() {
        return 22050;
    }

    public GeneratedAudio generate(String text, int sid, float speed) {
        int sampleRate = getSampleRate();
        // speed 1 is the tone voice's normal rate; each speaker id lifts the voice a little.
        float rate = 50f * Math.max(0.2f, speed);
        float pitch = 50f + 5f * (sid % 5);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        new ToneVoice(sampleRate).synthesize(text, rate, pitch, 1f, (chunk, length) -> {
            pcm.write(chunk, 0, length);
            return true;
        });
        byte[] bytes = pcm.toByteArray();
        float[] samples = new float[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8)) / 32768f;
        }
        return new GeneratedAudio(samples, sampleRate);
    }

    public void release() {
    }
}
