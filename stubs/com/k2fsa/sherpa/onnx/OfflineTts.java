// Stand-in for the sherpa-onnx Java API class of this name (the library's Java part and native engine are in no file here).
// generate() renders the text as tones, one per character, at the given speed, so callers get audio that follows the request.
package com.k2fsa.sherpa.onnx;

public class OfflineTts {
    private final OfflineTtsConfig config;

    public OfflineTts(OfflineTtsConfig config) {
        this.config = config;
    }

    public OfflineTtsConfig getConfig() {
        return config;
    }

    public int getSampleRate() {
        return 22050;
    }

    public GeneratedAudio generate(String text, int sid, float speed) {
        int sampleRate = getSampleRate();
        int perChar = (int) (sampleRate * 0.12 / Math.max(0.2f, speed));
        float[] samples = new float[text.length() * perChar];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                continue;
            }
            double freq = 160 + (c % 320) + 20 * (sid % 5);
            for (int k = 0; k < perChar; k++) {
                double env = Math.min(1.0, Math.min(k, perChar - k) / (sampleRate * 0.01));
                samples[i * perChar + k] = (float) (0.6 * env * Math.sin(2 * Math.PI * freq * k / sampleRate));
            }
        }
        return new GeneratedAudio(samples, sampleRate);
    }

    public void release() {
    }
}
