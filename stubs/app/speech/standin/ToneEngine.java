// A stand-in for the engines of the speaker groups whose backend (a vendor SDK or cloud service that the native group
// code hides) can't be had; not a vendor's code. The speaker's voice is spoken by ToneVoice, chunk by chunk, until cancel().
package app.speech.standin;

import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;
import org.fenvobex.selmevex.tts.speaker.Speaker;

public class ToneEngine implements Synthesizer {
    private final String voice;
    private final int sampleRate;
    private ToneVoice engine;
    private volatile boolean cancelled;

    public ToneEngine(Speaker speaker) {
        this.voice = speaker.code;
        this.sampleRate = speaker.sampleRate;
    }

    @Override
    public void start() {
        if (engine == null) engine = new ToneVoice(sampleRate);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /** Rate and pitch: 50 is the voice's own. */
    @Override
    public void speak(float rate, float pitch, String text, SynthesisCallback2 callback) {
        ToneVoice tts = engine;
        if (tts == null) {
            callback.onSpeakFailed("voice " + voice + " not started");
            return;
        }
        cancelled = false;
        callback.onSpeakStart();
        tts.synthesize(text, rate, pitch, 1f, (pcm, length) -> {
            if (cancelled) return false;
            callback.onAudioChunk(length, pcm);
            return true;
        });
        callback.resetState();
    }

    @Override
    public void release() {
        cancelled = true;
        engine = null;
    }
}
