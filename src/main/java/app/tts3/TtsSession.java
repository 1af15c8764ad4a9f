package app.tts3;


import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;
import app.speech.standin.ToneVoice;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/**
 * The synthesizer of the speakers of group id 22. Its backend (a vendor SDK or cloud service the native group code hides) can't be had: the speaker's voice is spoken by the ToneVoice stand-in, chunk by chunk, until cancel().
 */
public final class TtsSession implements Synthesizer {
    private final String voice;
    private final int sampleRate;
    private ToneVoice engine;
    private volatile boolean cancelled;

    public TtsSession(Speaker speaker) {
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
