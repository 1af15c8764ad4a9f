// A stand-in for the speech back end (vendor SDK or cloud service, which can't be had here) of the voice, audio, fetcher
// and generic engines; not a vendor's code. It renders the text as PCM 16-bit mono tones, one per character, shaped
// by the rate, pitch and sample rate of the request, and hands the audio to the caller block by block.
package app.voice;

public final class VoiceBackend {
    public interface Sink {
        /** One block of audio; returns false to stop. */
        boolean onAudio(byte[] pcm);
    }

    private final String voice;
    private final boolean known;
    private final int sampleRate;
    private volatile boolean stopped;
    private boolean released;

    public VoiceBackend(String group, String voice, int sampleRate) {
        this.voice = group + "/" + voice;
        this.known = voice != null && !voice.isEmpty();
        this.sampleRate = sampleRate > 0 ? sampleRate : 16000;
    }

    /** 0 when done or stopped, -1 when released or the voice is unknown. Rate and pitch: 50 is the voice's own. */
    public int synthesize(String text, float rate, float pitch, Sink sink) {
        if (released || !known) {
            return -1;
        }
        stopped = false;
        int samplesPerChar = (int) (sampleRate * 0.12 * 50 / Math.max(10f, Math.min(100f, rate)));
        double pitchFactor = Math.max(10f, Math.min(100f, pitch)) / 50.0;
        for (int i = 0; i < text.length() && !stopped; i++) {
            char c = text.charAt(i);
            double freq = (160 + (c % 300) + Math.floorMod(voice.hashCode(), 40)) * pitchFactor;
            byte[] block = new byte[samplesPerChar * 2];
            for (int k = 0; k < samplesPerChar && Character.isLetterOrDigit(c); k++) {
                double env = Math.min(1.0, Math.min(k, samplesPerChar - k) / (sampleRate * 0.01));
                int v = (int) (32767 * 0.6 * env * Math.sin(2 * Math.PI * freq * k / sampleRate));
                block[2 * k] = (byte) v;
                block[2 * k + 1] = (byte) (v >> 8);
            }
            if (!sink.onAudio(block)) {
                break;
            }
        }
        return 0;
    }

    public void stop() {
        stopped = true;
    }

    public void release() {
        stopped = true;
        released = true;
    }
}
