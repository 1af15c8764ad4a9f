package app.tts6;

import com.k2fsa.sherpa.onnx.GeneratedAudio;
import com.k2fsa.sherpa.onnx.OfflineTts;

import app.log.AppUtils;
import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/**
 * The synthesizer of offline model speakers (sherpa-onnx): speakers of one model share its engine, kept in
 * TtsModelLoader.cache with a count of its users; each speaker speaks with its own id inside the model.
 */
public final class AudioBuffer implements Synthesizer {
    private static final String TAG = AudioBuffer.class.getSimpleName();

    private final SpeakerKeyUtils keys;
    private OfflineTts tts;
    private volatile boolean cancelled;

    public AudioBuffer(Speaker speaker) {
        this.keys = SpeakerKeyUtils.parseKey(speaker);
    }

    @Override
    public void start() {
        synchronized (TtsModelLoader.class) {
            if (tts != null) {
                return;
            }
            TtsEntry entry = (TtsEntry) TtsModelLoader.cache.get(keys.key);
            if (entry != null) {
                entry.refCount.incrementAndGet();
                tts = entry.tts;
                return;
            }
            try {
                tts = TtsModelLoader.createOfflineTts(keys);
                TtsModelLoader.register(keys.key, tts);
            } catch (RuntimeException e) {
                AppUtils.logException(TAG, "model " + keys.key + " not loaded", e);
            }
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /** Speaks the text at rate / 50 times the model's speed (50 is the model's own). */
    @Override
    public void speak(float rate, float pitch, String text, SynthesisCallback2 callback) {
        OfflineTts engine = tts;
        if (engine == null) {
            callback.onSpeakFailed("model " + keys.key + " not loaded");
            return;
        }
        cancelled = false;
        callback.onSpeakStart();
        GeneratedAudio audio = engine.generate(text, keys.sid, Math.max(0.2f, rate / 50f));
        if (!cancelled) {
            float[] samples = audio.getSamples();
            byte[] pcm = new byte[samples.length * 2];
            for (int i = 0; i < samples.length; i++) {
                int v = (int) (Math.max(-1f, Math.min(1f, samples[i])) * 32767);
                pcm[2 * i] = (byte) v;
                pcm[2 * i + 1] = (byte) (v >> 8);
            }
            callback.onAudioChunk(pcm.length, pcm);
        }
        callback.resetState();
    }

    @Override
    public void release() {
        synchronized (TtsModelLoader.class) {
            if (tts == null) {
                return;
            }
            TtsEntry entry = (TtsEntry) TtsModelLoader.cache.get(keys.key);
            if (entry != null && entry.refCount.decrementAndGet() == 0) {
                TtsModelLoader.cache.remove(keys.key);
                entry.tts.release();
            }
            tts = null;
        }
    }
}
