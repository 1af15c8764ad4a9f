/*
 * Wraps a speech engine as a Synthesizer for one speaker. The constructor resolves Settings from
 * the speaker, and start() either begins the SDK bootstrap or builds the engine, queues its init
 * options as message 104 and fills the shared params bundle. speak() waits on readyLatch, then
 * feeds the text in chunks, blocking on a fresh latch per chunk that its MultiRoleHolder callback
 * is given. cancel() and release() reach the engine through its handler with messages 101 and 105,
 * and release() removes the engine from the DispatchHolder list that start() adds it to.
 */
package app.tts.speaker;

import codec.StringDecoder;
import app.bridge.Dispatcher;
import speech.tts.TtsMessageHandler;
import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;
import app.speech.misc.MultiRoleHolder;
import app.speech2.SpeechBootstrap;
import sync.MutexLock;
import app.tts.engine.SpeechEngine;
import app.tts4.TtsSession2;
import app.tts.engine.SpeechEngine.CallbackHandler;
import app.util.StringUtils;
import app.util.Logger2;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.player.IAudioPlayer;
import dispatch.DispatchHolder;
import emoji.SentenceSplitter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/**
 * Synthesizer for one speaker backed by the vivo speech SDK engine ({@link SpeechEngine}).
 * <p>
 * {@link #start()} only initialises the SDK when it has not been started yet and returns;
 * otherwise it creates and configures the engine. {@link #speak} waits up to three seconds
 * for {@link #readyLatch} and fails fast when no active engine is available.
 */
public final class TtsSession implements Synthesizer {

    public static final int DEFAULT_MODE = 0;

    /**
     * Resolved voice, pitch, volume, speed and mode; start() reads the last four into the init
     * bundle and the voice into params.
     */
    public final Settings settings;
    /**
     * Shared speak bundle: start() writes the fixed entries, and speak() overwrites the rate,
     * volume and text entries inside synchronized(this) on every call and chunk.
     */
    public final Bundle params;
    public final int sampleRate;

    /**
     * Null until start() runs with the SDK already started, and null again after release();
     * speak() and cancel() both check for null before using it.
     */
    public SpeechEngine synthesizer;
    /** Awaited (up to three seconds) by {@link #speak} before the engine is used. */
    public CountDownLatch readyLatch;
    /** Set by {@link #cancel()} to exit the chunk loop in {@link #speak}. */
    public volatile boolean cancelled;
    /**
     * Checked after each chunk in {@link #speak}; when set, speak returns without
     * reporting completion.
     */
    public final AtomicBoolean pendingStop = new AtomicBoolean(false);

    /**
     * Defaults are mode 1, voice from speaker.code, and pitch, volume and speed from constants;
     * each JSON key read from speaker.param replaces its default only when optString returns
     * non-null.
     */
    public TtsSession(Speaker speaker) {
        this.sampleRate = speaker.sampleRate;
        Settings config = new Settings();
        config.mode = 1;
        config.pitch = StringDecoder.decode(new byte[]{}, new byte[]{});
        config.volume = StringDecoder.decode(new byte[]{}, new byte[]{});
        config.speed = StringDecoder.decode(new byte[]{}, new byte[]{});
        config.voice = speaker.code;

        this.params = new Bundle();

        // isEmpty is true for both null and "", so a speaker without a param keeps every default.
        if (!TextUtils.isEmpty(speaker.param)) {
            try {
                JSONObject json = new JSONObject(speaker.param);
                String voice = Settings.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
                if (voice != null) config.voice = voice;

                String pitch = Settings.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
                if (pitch != null) config.pitch = pitch;
                String volume = Settings.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
                if (volume != null) config.volume = volume;
                String speed = Settings.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
                if (speed != null) config.speed = speed;
                // isNull is true for a missing key as well as an explicit JSON null, so getInt
                // runs only when the key is present; a non-integer value throws JSONException, and
                // any overrides already applied before that point are kept.
                if (!json.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    int mode = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(speed)) {
                        config.mode = mode;
                    }
                }
            } catch (JSONException e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        this.settings = config;
    }

    /**
     * Starts the SDK if needed (and returns), otherwise creates the engine, sends it the
     * init options and registers it, then fills the speak parameters.
     */
    @Override
    public final void start() {
        // The latch is created only on the first call, so a repeated start() keeps the same latch
        // that speak() awaits.
        if (readyLatch == null) readyLatch = new CountDownLatch(1);
        // Without a started SDK, only the bootstrap is begun with a random token and a
        // DispatchHolder around this session; synthesizer stays null, so speak() reports failure
        // until a later start() finds the SDK started.
        if (!SpeechBootstrap.isStarted()) {
            SpeechBootstrap.startWithToken(
                    AppContext.getInstance(), UUID.randomUUID().toString(), new DispatchHolder(this, 10));
            return;
        }

        SpeechEngine v2 = new SpeechEngine();
        v2.mode = 0;
        v2.messageHandler = new TtsMessageHandler(v2, 2);
        v2.dispatcher = new Dispatcher(v2, 21);
        this.synthesizer = v2;
        Bundle init = new Bundle();
        init.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) settings.pitch);
        init.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) settings.volume);
        init.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), settings.mode);
        init.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) settings.speed);
        init.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        init.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        SpeechEngine engine = this.synthesizer;
        MutexLock listener = new MutexLock(this, 9);
        StringUtils.join(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        String tag = Logger2.TAG;
        // The callback handler is made once per engine and runs on the main looper, whereas the
        // engine's own handler below runs on the SDK's work looper.
        if (engine.callback == null) {
            if (SpeechBootstrap.isStarted()) {
                ModuleManager.getInstance().getSpeechContext();
            }
            CallbackHandler handler = new CallbackHandler();
            handler.target = null;
            handler.target = new Handler(Looper.getMainLooper(), handler);
            engine.callback = handler;
        }
        if (!engine.isBound()) {
            Looper workLooper = ModuleManager.getInstance().workLooper();
            engine.handler = new Handler(workLooper, engine.messageHandler);
        }
        // The listener is replaced on every start(), so callbacks go to a MutexLock bound to this
        // session.
        engine.callback.listener = listener;
        DispatchHolder dispatchHolder = DispatchHolder.getInstance();
        // The contains check under the holder's lock keeps a second start() from registering the
        // same engine twice.
        synchronized (dispatchHolder) {
            if (!((ArrayList) dispatchHolder.target).contains(engine)) {
                ((ArrayList) dispatchHolder.target).add(engine);
            }
        }
        // Dropping any queued 104 first means only the newest init bundle reaches the engine.
        engine.handler.removeMessages(104);
        engine.handler.obtainMessage(104, init).sendToTarget();

        // Fixed speak entries; the rate, volume and text slots are left for speak() to fill per
        // call.
        params.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) settings.voice);
        params.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.sampleRate);
        params.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 10);
        params.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        params.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        params.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 50);
        params.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 5000);

    }

    /** Stops the engine if it is currently playing. */
    @Override
    public final void cancel() {
        // Set before anything else, so even when nothing is playing, a running speak() loop stops
        // before its next chunk.
        cancelled = true;
        SpeechEngine engine = synthesizer;

        // Playback counts as active when the player reports playing or, without a player, when the
        // current session's state is 1.
        boolean activity = false;
        TtsSession2 session = engine == null ? null : engine.session;
        if (session != null) {
            app.tts4.TtsSession currentSession = session.currentSession;
            if (currentSession != null) {
                IAudioPlayer player = currentSession.player;
                if (player != null) {
                    activity = player.isPlaying();
                } else {
                    activity = currentSession.state == 1;
                }
            }
        }

        if (activity) {
            SpeechEngine engine1 = this.synthesizer;
            boolean isActive = engine1.isActive();
            if (isActive && engine1.isBound()) {
                // With a message 100 still queued, 101 is appended behind it and the queue is left
                // intact.
                if (engine1.handler.hasMessages(100)) {
                    engine1.handler.sendEmptyMessage(101);
                    return;
                }

                // Otherwise the queue is cleared and 101 is put at the front, unless a 105 from
                // release() is pending, in which case nothing is sent.
                if (!engine1.handler.hasMessages(105)) {
                    engine1.handler.removeCallbacksAndMessages(null);
                    Message obtain = Message.obtain();
                    obtain.what = 101;
                    engine1.handler.sendMessageAtFrontOfQueue(obtain);
                    return;
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                return;
            }
        }


    }

    /**
     * Speaks {@code text} in chunks of up to 256 characters, blocking on a latch per chunk
     * until the chunk's callback releases it.
     */
    @Override
    public final void speak(float rate, float volume, String text, SynthesisCallback2 callback) {
        // A timeout after three seconds reports failure; an interrupt is swallowed and speak
        // continues to the engine check.
        CountDownLatch ready = this.readyLatch;
        if (ready != null) {
            try {
                if (!ready.await(3L, TimeUnit.SECONDS)) {
                    String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    SynthesisCallback2 handler = (SynthesisCallback2) callback;
                    handler.onSpeakFailed(message);
                    return;
                }
            } catch (InterruptedException unused) {
            }
        }
        SpeechEngine v2 = this.synthesizer;
        if (v2 != null && v2.isActive()) {
            synchronized (this) {
                this.cancelled = false;
                // Rate is truncated and floored at 40: 25.7 becomes 40, 60.9 becomes 60. Volume is
                // only truncated, with no bound.
                this.params.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), Math.max((int) rate, 40));
                this.params.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) volume);
                // Cleared per call so a stop left over from an earlier call does not end this one.
                this.pendingStop.set(false);
                SynthesisCallback2 handler = (SynthesisCallback2) callback;
                handler.onSpeakStart();
                // Each chunk of at most 256 characters is written into params and spoken, and the
                // loop blocks on that chunk's own latch.
                for (String key : (List<String>) SentenceSplitter.splitToLength(256, text)) {
                    if (cancelled) {
                        break;
                    }
                    this.params.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
                    CountDownLatch latch = new CountDownLatch(1);
                    this.synthesizer.speak(params, new MultiRoleHolder(this, handler, latch, key));
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        // An interrupt ends the wait early, and the loop moves on to the next
                        // chunk.
                        latch.await();
                    } catch (InterruptedException unused) {
                    }
                    // A stop request returns at once, without the resetState call below.
                    if (this.pendingStop.get()) {
                        return;
                    }
                }
                // Reached after the last chunk or after a cancel break, so a cancelled speak still
                // resets the callback state.
                handler.resetState();
                return;
            }
        }
        // Reached when no engine exists or it is not active, including after release().
        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
        SynthesisCallback2 handler = (SynthesisCallback2) callback;
        handler.onSpeakFailed(message);
    }

    /** Shuts the engine down and unregisters it. */
    @Override
    public final void release() {

        // The engine is captured before the field is cleared so it can still be found and removed
        // from the holder list below.
        SpeechEngine engine = this.synthesizer;
        SpeechEngine engine2 = this.synthesizer;
        // Only a bound engine has a handler; its queue is cleared and 105 is put at the front so
        // shutdown runs before anything else.
        if (engine2 != null && engine2.isBound()) {
            Message obtain = Message.obtain();
            obtain.what = 105;
            engine2.handler.removeCallbacksAndMessages(null);

            engine2.handler.sendMessageAtFrontOfQueue(obtain);
        }
        DispatchHolder holder = DispatchHolder.getInstance();
        synchronized (holder) {
            ArrayList list = (ArrayList) holder.target;
            if (list.contains(engine)) {
                list.remove(engine);
            }
        }

        // Clearing the field makes later speak() calls fail fast, and later cancel() calls do
        // nothing beyond setting cancelled.
        this.synthesizer = null;

    }
}
