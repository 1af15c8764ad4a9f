// A stand-in for the vendor SDKs / cloud services behind the speaker groups whose real backend can't be had; not a vendor's code.
package app.speech.standin;

/**
 * Renders text as 16-bit little-endian mono PCM: each letter or digit is a short tone whose length falls with the
 * rate (50 = normal) and whose frequency follows the pitch (50 = normal) and the character; anything else is a pause.
 */
public final class ToneVoice {
    /** Takes one chunk of PCM; answers false to stop the synthesis. */
    public interface Sink {
        boolean onPcm(byte[] pcm, int length);
    }

    public final int sampleRate;

    public ToneVoice(int sampleRate) {
        this.sampleRate = sampleRate > 0 ? sampleRate : 16000;
    }

    /** Answers the number of bytes delivered. */
    public int synthesize(String text, float rate, float pitch, float volume, Sink sink) {
        double seconds = 0.12 * 50.0 / Math.max(10f, rate);
        double base = 120.0 * Math.pow(2.0, (pitch - 50f) / 50.0);
        double amplitude = 12000.0 * Math.max(0f, Math.min(1f, volume));
        int total = 0;
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            int samples = (int) (sampleRate * seconds);
            byte[] pcm = new byte[samples * 2];
            if (Character.isLetterOrDigit(c)) {
                double freq = base * (1.0 + (c % 12) / 12.0);
                for (int i = 0; i < samples; i++) {
                    double envelope = Math.sin(Math.PI * i / samples);
                    int v = (int) (amplitude * envelope * Math.sin(2 * Math.PI * freq * i / sampleRate));
                    pcm[2 * i] = (byte) v;
                    pcm[2 * i + 1] = (byte) (v >> 8);
                }
            }
            if (!sink.onPcm(pcm, pcm.length)) break;
            total += pcm.length;
        }
        return total;
    }
}
