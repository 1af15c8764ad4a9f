/*
 * Wraps a SpeechEngine instance as a Synthesizer. The constructor resolves a voice name and a
 * model directory from the speaker, and start() creates, configures and initializes the engine.
 * speak() then sends text one sentence at a time and blocks on finishLatch after each one, until
 * onSpeechMessage reports an error (1003) or completion (1409), or until cancel() releases the
 * latch. Audio chunks (1400) go to the callback installed for the current speak call. The fields
 * callback, cancelled, result and finishLatch are shared by speak(), cancel() and the listener.
 */
package tts;

import codec.StringDecoder;
import app.util.StringHelper;

import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;

import emoji.TextHelper;
import emoji.SentenceSplitter;

import android.content.Context;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.util.StringBuilderFactory;

import java.nio.charset.StandardCharsets;
import app.log.AppUtils;

/**
 * Offline TTS engine backed by the Bytedance SpeechEngine.
 */
public final class BytedanceTtsEngine implements Synthesizer, SpeechEngine.SpeechListener {

    public final String voiceName;
    public final String modelPath;
    public final int sampleRate;
    public final SpeechEngine engine;
    /**
     * Holds the error text from the latest 1003 message; null means the current sentence has not
     * failed. speak() resets it to null at the start of each call.
     */
    public final AtomicReference<String> result = new AtomicReference<>(null);

    /**
     * Set only by start(). speak() fails at once while this is false.
     */
    public boolean initialized;
    /**
     * Cleared by cancel() and by speak()'s finally block, so that onSpeechMessage drops any
     * message that arrives outside an active speak call.
     */
    public volatile SynthesisCallback2 callback;
    public volatile boolean cancelled;
    /**
     * Set after a successful init and on every cancel. While it is true, speak() sends directive
     * 1000 before applying the rate options.
     */
    public volatile boolean pendingReset;
    /**
     * Replaced with a one-count latch for each sentence. The listener counts it down on 1003 or
     * 1409, and cancel() counts it down too; either way speak()'s await returns.
     */
    public CountDownLatch finishLatch;

    static {
        // Runs once when the class loads, before any constructor calls
        // SpeechEngineGenerator.getInstance().
        SpeechEngineGenerator.PrepareEnvironment(AppContext.getContext(), AppContext.getInstance());
    }

    public BytedanceTtsEngine(Context context, Speaker speaker) {
        // The voice name is the first segment of speaker.code, split on a decoded separator, with
        // a decoded suffix appended.
        String[] parts = speaker.code.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringBuilder nameBuilder = new StringBuilder().append(parts[0]);
        voiceName = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, nameBuilder);
        sampleRate = speaker.sampleRate;
        engine = SpeechEngineGenerator.getInstance();
        StringBuilder baseBuilder = new StringBuilder();
        StringHelper.appendPath(new byte[]{}, new byte[]{}, context, baseBuilder);
        String base = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, baseBuilder);
        // If the voice's model file is missing from the base directory, the path is rebuilt from
        // base with another decoded segment appended.
        if (!(new File(base, voiceName).exists())) {
            StringBuilder fallbackBuilder = StringBuilderFactory.newBuilder(base);
            base = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, fallbackBuilder);
        }
        modelPath = base;
    }

    /**
     * Turns engine payloads into text: null maps to a decoded default string, and anything else is
     * read as UTF-8.
     */
    public static String decodeBytes(byte[] bytes) {
        return (bytes == null) ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public void start() {
        // The engine must be created before any option is set, and every option must be set before
        // initEngine() reads them.
        engine.createEngine();

        engine.setOptionInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 2048);
        engine.setOptionString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        engine.setOptionString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        engine.setOptionString(StringDecoder.decode(new byte[]{}, new byte[]{}), modelPath);
        engine.setOptionString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        engine.setOptionBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        engine.setOptionString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        engine.setOptionBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);

        String resourceKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String resourceJson;
        try {
            JSONObject modelObj = new JSONObject();
            // The resource config maps voiceName to modelPath + voiceName inside a one-element
            // array, next to a path entry under modelPath. If building the JSON throws, the error
            // is logged and null is passed as the option value.
            modelObj.put(voiceName, modelPath + voiceName);
            JSONArray models = new JSONArray();
            models.put(modelObj);
            JSONObject config = new JSONObject();
            config.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    modelPath + StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), models);
            resourceJson = config.toString();
        } catch (JSONException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            resourceJson = null;
        }
        engine.setOptionString(resourceKey, resourceJson);
        engine.setOptionInt(StringDecoder.decode(new byte[]{}, new byte[]{}), sampleRate);
        engine.setOptionInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 10);
        engine.setOptionBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        engine.setOptionString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        engine.setOptionBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        engine.setOptionBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        engine.setOptionBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        engine.setOptionBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        engine.setOptionInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);

        // A nonzero code returns early, before the listener is attached. initialized stays false,
        // so each later speak() reports failure through onSpeakFailed.
        int code = engine.initEngine();
        if (code != 0) {
            initialized = false;
            return;
        }

        initialized = true;
        pendingReset = true;

        // The listener is attached only after a successful init, so onSpeechMessage receives
        // messages only from an engine that initialized.
        engine.setListener(this);
        engine.setOptionString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        engine.setOptionString(StringDecoder.decode(new byte[]{}, new byte[]{}), voiceName);
    }

    @Override
    public void speak(float speechRate, float pitchRate, String text, SynthesisCallback2 cb) {
        if (!initialized) {
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            ((SynthesisCallback2) cb).onSpeakFailed(message);
            return;
        }

        // Scale the requested rates to the engine's value ranges
        int scaledSpeed = (int) (speechRate * 0.36);
        // As with speed, the cast truncates: pitchRate 100 gives 30, and pitchRate 3 gives 0.
        int scaledPitch = (int) (pitchRate * 0.3);

        // The lock serializes speak() calls. cancel() does not take it, so it can stop a speak()
        // that is already running.
        synchronized (this) {
            try {
                callback = cb;
                cancelled = false;
                result.set(null);

                if (pendingReset) {
                    engine.sendDirective(1000, "");
                }

                engine.setOptionInt(StringDecoder.decode(new byte[]{}, new byte[]{}), scaledSpeed);
                engine.setOptionInt(StringDecoder.decode(new byte[]{}, new byte[]{}), scaledPitch);
                SynthesisCallback2 handler = (SynthesisCallback2) cb;
                handler.onSpeakStart();

                // The loop stops once cancelled is set or a sentence reports an error. Sentences
                // that TextHelper marks as ignorable are skipped without touching the engine.
                List<String> sentences = (List<String>) SentenceSplitter.split(text);
                for (String sentence : sentences) {
                    if (cancelled) break;
                    if (TextHelper.isIgnorable(sentence)) continue;

                    // A fresh latch is stored before the directive is sent, so a countDown for
                    // this sentence lands on this latch and not on the previous one.
                    finishLatch = new CountDownLatch(1);
                    engine.setOptionString(StringDecoder.decode(new byte[]{}, new byte[]{}), sentence);
                    engine.sendDirective(1400, "");
                    try {
                        // The wait has no timeout. It ends only on a 1003 or 1409 message or on
                        // cancel().
                        finishLatch.await();
                    } catch (InterruptedException e) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    }

                    String err = result.get();
                    if (err != null) break;
                }

                // An error goes to onSpeakFailed. Otherwise resetState() is called, and this also
                // happens when the loop ended through cancel().
                String err = result.get();
                if (err != null) {
                    handler.onSpeakFailed(err);
                } else {
                    handler.resetState();
                }
            } finally {
                // This runs even if the loop throws, so listener messages that arrive late are
                // ignored after every speak() call.
                callback = null;
                cancelled = true;
            }
        }
    }

    @Override
    public void cancel() {
        // callback and cancelled are cleared first so the listener ignores further output. Then
        // directive 2001 goes to the engine, and last the latch is released so the waiting speak()
        // can finish.
        callback = null;
        cancelled = true;
        pendingReset = true;
        engine.sendDirective(2001, "");
        CountDownLatch latch = finishLatch;
        if (latch != null) latch.countDown();
    }

    @Override
    public void release() {
        // The listener is detached before the engine is destroyed, so onSpeechMessage gets no
        // further calls from it.
        engine.setListener(null);
        engine.destroyEngine();
    }

    @Override
    public void onSpeechMessage(int type, byte[] data, int len) {
        // Drops every message while no speak() is active or after a cancel.
        if (cancelled || callback == null) return;

        switch (type) {
            case 1001 -> {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                decodeBytes(data);
            }
            case 1002 -> {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                decodeBytes(data);
            }
            case 1400 -> {
                // The fields are volatile and are checked again here, so a cancel() that lands
                // between the guard above and this line still blocks the chunk.
                if (!cancelled && callback != null && len > 0) {
                    ((SynthesisCallback2) callback).onAudioChunk(len, data);
                }
            }
            case 1003 -> {
                // The decoded payload becomes the error text. Releasing the latch makes speak()
                // read it and stop before the next sentence.
                result.set(decodeBytes(data));
                CountDownLatch latch = finishLatch;
                if (latch != null) latch.countDown();
            }
            case 1403 -> StringDecoder.decode(new byte[]{}, new byte[]{});
            case 1404 -> StringDecoder.decode(new byte[]{}, new byte[]{});
            case 1408 -> {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                decodeBytes(data);
            }
            case 1409 -> {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // A normal finish: result is cleared and the latch released, so speak() moves on
                // to the next sentence.
                result.set(null);
                CountDownLatch latch = finishLatch;
                if (latch != null) latch.countDown();
            }
            default -> StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

}
