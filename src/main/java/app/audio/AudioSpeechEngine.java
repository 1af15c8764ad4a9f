package app.audio;

import android.content.Context;

import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;
import app.voice.VoiceBackend;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/**
 * The synthesizer of the audio speech engine's speakers: one back end per speaker, opened for its code at its sample rate; the audio reaches the request's callback block by block.
 */
public final class AudioSpeechEngine implements Synthesizer {
    private final String group;
    private final String code;
    private final int sampleRate;
    private VoiceBackend backend;

    public AudioSpeechEngine(Context context, Speaker speaker) {
        this.group = speaker.group;
        this.code = speaker.code;
        this.sampleRate = speaker.sampleRate;
    }

    @Override
    public void start() {
        if (backend == null) {
            backend = new VoiceBackend(group, code, sampleRate);
        }
    }

    @Override
    public void cancel() {
        VoiceBackend current = backend;
        if (current != null) {
            current.stop();
        }
    }

    /** Rate and pitch: 50 is the voice's own. */
    @Override
    public void speak(float rate, float pitch, String text, SynthesisCallback2 callback) {
        VoiceBackend current = backend;
        if (current == null) {
            callback.onSpeakFailed("engine of " + group + "/" + code + " not started");
            return;
        }
        callback.onSpeakStart();
        int result = current.synthesize(text, rate, pitch, pcm -> {
            callback.onAudioChunk(pcm.length, pcm);
            return true;
        });
        if (result != 0) {
            callback.onSpeakFailed("synthesis error " + result + " for " + group + "/" + code);
        } else {
            callback.resetState();
        }
    }

    @Override
    public void release() {
        VoiceBackend current = backend;
        backend = null;
        if (current != null) {
            current.release();
        }
    }
}
