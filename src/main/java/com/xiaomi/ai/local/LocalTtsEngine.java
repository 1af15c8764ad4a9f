package com.xiaomi.ai.local;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;
import app.store.StoreCallback;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/**
 * The app's synthesizer over the on-device vendor engine (JniTts): the speaker's voice resource lives in
 * voice/{group}/{code} of the app's external files; the engine's audio reaches the request's callback through
 * StoreCallback, which stops the engine once {@link #stopped} is set.
 */
public final class LocalTtsEngine implements Synthesizer {
    private final JniTts engine = new JniTts();
    private final String resourcePath;
    private final int sampleRate;
    private boolean ready;
    /** Set by cancel(); the audio callback returns 1 then, which ends the synthesis. */
    public volatile boolean stopped;

    public LocalTtsEngine(Context context, Speaker speaker) {
        File voiceDir = context.getExternalFilesDir("voice");
        this.resourcePath = voiceDir == null ? null : new File(new File(voiceDir, String.valueOf(speaker.group)), String.valueOf(speaker.code)).getAbsolutePath();
        this.sampleRate = speaker.sampleRate;
    }

    @Override
    public void start() {
        ready = engine.init(resourcePath, sampleRate) == 0;
    }

    @Override
    public void cancel() {
        stopped = true;
    }

    @Override
    public void speak(float rate, float pitch, String text, SynthesisCallback2 callback) {
        if (!ready) {
            callback.onSpeakFailed("voice resource not loaded: " + resourcePath);
            return;
        }
        stopped = false;
        callback.onSpeakStart();
        AtomicBoolean finished = new AtomicBoolean(false);
        int result = engine.synthesize(text, (int) rate, (int) pitch, new StoreCallback(this, 9, callback, finished));
        if (result != 0) {
            callback.onSpeakFailed("synthesis error " + result);
        } else {
            callback.resetState();
        }
    }

    @Override
    public void release() {
        stopped = true;
        ready = false;
        engine.release();
    }
}
