package engine;

import com.tencent.btts.jni.CallbackBridge;
import com.tencent.btts.jni.SynthesizerNative;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import synth.SpeechEngineCallback;

/**
 * The native speech engine shared by the speakers of app.tts.speech.SpeechSynthesizer2: one instance while any of them
 * is alive ({@link #atomicInteger} counts them). The engine's events come back through {@link #configPath}, the
 * callback bridge handed to the engine at initialisation, and go to every registered listener.
 */
public final class TtsEngine implements SpeechEngineCallback {
    public static final String tag = TtsEngine.class.getSimpleName();
    public static volatile TtsEngine instance;
    public static final AtomicInteger atomicInteger = new AtomicInteger();

    public final SynthesizerNative synth = new SynthesizerNative();
    /** Whether the engine is initialised with its resource files. */
    public volatile boolean ready;
    public final CopyOnWriteArrayList<SpeechEngineCallback> listeners = new CopyOnWriteArrayList<>();
    public final CallbackBridge configPath = new CallbackBridge(this);

    /**
     * Starts synthesizing the text with the named speaker; the audio and the end (onError with code 0) arrive on
     * the listeners. A failure to start is reported to them the same way.
     */
    public void synthesize(int pitch, String text, String speakerName, int rate, String requestId) {
        int result = ready ? synth.synthesizeByName(text, rate, speakerName, pitch, 0, requestId) : -1;
        if (result != 0) {
            onError(result, "synthesize failed: " + result, requestId);
        }
    }

    @Override
    public void onAudioData(byte[] data, boolean isEnd, boolean isLastAudio, String text) {
        for (SpeechEngineCallback listener : listeners) {
            listener.onAudioData(data, isEnd, isLastAudio, text);
        }
    }

    @Override
    public void onInfo(int what, String info, String desc) {
        for (SpeechEngineCallback listener : listeners) {
            listener.onInfo(what, info, desc);
        }
    }

    @Override
    public void onError(int code, String message, String info) {
        for (SpeechEngineCallback listener : listeners) {
            listener.onError(code, message, info);
        }
    }

    @Override
    public void onLog(int level, String text) {
        for (SpeechEngineCallback listener : listeners) {
            listener.onLog(level, text);
        }
    }
}
