/*
 * Wraps one speaker of a process-wide native TTS engine behind the Synthesizer interface and
 * receives the engine's callbacks as a SpeechEngineCallback. The constructor joins the shared
 * TtsEngine, counts itself as a user and derives this speaker's data path; the first instance also
 * builds the shared resource paths kept in sharedCache. start() initializes the engine from those
 * shared files if it is not ready, loads this speaker's file, resolves speakerName and makes this
 * object the engine's only listener. speak() holds the engine's lock, re-runs start() when
 * lastSpeakerCode names another speaker, then waits on doneLatch until onError counts it down;
 * release() unloads the speaker, and the last user destroys the engine.
 */
package app.tts.speech;

import app.util.StringHelper;

import synth.SpeechEngineCallback;
import engine.TtsEngine;

import app.audio2.DelegatingHandler;
import app.log.AppUtils;
import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.btts.jni.SynthesizerNative;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import codec.StringDecoder;

import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.util.StringBuilderFactory;

/**
 * Synthesizer for a single speaker, backed by the shared native TTS engine.
 */
public final class SpeechSynthesizer2 implements Synthesizer, SpeechEngineCallback {

    /**
     * Resource paths shared by every instance and built by the first constructor to run: two
     * primary files for engine initialization and one secondary speaker file appended afterwards.
     */
    public static DelegatingHandler sharedCache;
    /**
     * Speaker code of the synthesizer that last ran start(); speak() compares against it to tell
     * whether the engine's loaded speaker and sole listener still belong to this instance.
     */
    public static String lastSpeakerCode;
    /**
     * Callback of the latest speak(); onAudioData and onError forward to it.
     */
    public SynthesisCallback2 listener;
    /**
     * Random id of the latest request, given to the engine and used by cancel().
     */
    public String requestId;
    /**
     * Created per speak() and counted down in onError to release the waiting speak().
     */
    public CountDownLatch doneLatch;
    /**
     * Engine-side speaker name found in start(); stays null until a match is found and is passed
     * to synthesize as is.
     */
    public String speakerName;
    public final TtsEngine engine;
    public final String speakerCode;
    public final String dataPath;

    public SpeechSynthesizer2(Context context, Speaker item) {
        // The engine is created by the first construction only; later instances reuse the same
        // object.
        if (TtsEngine.instance == null) {
            synchronized (TtsEngine.class) {
                TtsEngine.instance = new TtsEngine();
            }
        }
        // Counts live users so that release() can tell when the last one leaves and destroy the
        // engine.
        TtsEngine.atomicInteger.incrementAndGet();
        this.engine = TtsEngine.instance;

        StringBuilder sb4 = new StringBuilder();
        StringHelper.appendPath(new byte[]{}, new byte[]{}, context, sb4);
        String mainPath = StringHelper.appendDecoded(new byte[]{},
                new byte[]{}, sb4);
        this.speakerCode = item.code;
        // The speaker's data path is mainPath, a decoded segment, the speaker code and a decoded
        // suffix.
        StringBuilder speakerPathBuilder = StringBuilderFactory.create(mainPath)
                .append(StringDecoder.decode(new byte[]{},
                new byte[]{})).append(item.code);
        this.dataPath = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, speakerPathBuilder);

        // shared resource paths are set up once for all instances
        if (sharedCache == null) {
            StringBuilder sb2 = StringBuilderFactory.create(mainPath);
            String secondaryPath = StringHelper.appendDecoded(new byte[]{}, new byte[]{},
                    sb2);
            // Both primary paths go to initializeForFiles together in start().
            String[] primaryPaths = new String[2];
            StringBuilder sb1 = StringBuilderFactory.create(mainPath);
            primaryPaths[0] = StringHelper.appendDecoded(new byte[]{},
                    new byte[]{}, sb1);
            StringBuilder sb3 = StringBuilderFactory.create(mainPath);
            primaryPaths[1] = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, sb3);
            DelegatingHandler qe = new DelegatingHandler(14, false);
            qe.secondary = secondaryPath;
            qe.primary = primaryPaths;
            sharedCache = qe;
        }

        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        new File(dataPath).exists();
    }

    /**
     * Callback for audio data from the engine.
     */
    @Override
    public final void onAudioData(byte[] data, boolean complete, boolean autoPlay, String s) {
        // Each chunk is forwarded with its length; it is dropped if no speak() has set a listener
        // yet. The completion and auto-play flags are not passed on.
        SynthesisCallback2 sb2 = this.listener;
        if (sb2 != null) {
            int length = data.length;
            ((SynthesisCallback2) sb2).onAudioChunk(length, data);
        }
    }

    @Override
    public final void onInfo(int i, String s, String s2) {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Prepare the engine and load the resources of this speaker.
     */
    @Override
    public final void start() {
        // The shared initialization below runs only while the engine is not ready, so once one
        // instance has initialized it, other instances go straight to loading their own files.
        TtsEngine engine = this.engine;
        boolean ready = engine.ready;
        SynthesizerNative synth = engine.synth;
        if (!ready) {
            String tag = TtsEngine.tag;
            // A nonzero result from setDebugLevel(5) leads to creating a directory; any failure
            // there is logged and start() continues.
            if (synth.setDebugLevel(5) != 0) {
                try {
                    File directory = new File(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                } catch (Throwable th) {
                    AppUtils.logException(tag, StringDecoder.decode(new byte[]{}, new byte[]{}),
                            th);
                }
            }

            String[] qeArray = (String[]) sharedCache.primary;
            // With no primary paths the engine is never initialized and stays not ready, so every
            // later step logs an error instead of calling the native engine.
            if (qeArray.length == 0) {
                String message = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                AppUtils.logError(TtsEngine.tag, message);
            } else {
                if (!engine.ready) {
                    // Ready only when initializeForFiles returns 0.
                    engine.ready = synth.initializeForFiles(qeArray, engine.configPath) == 0;
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            // then load the shared speaker file
            String modelFile = (String) sharedCache.secondary;
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            boolean isReady = engine.ready;
            String tag2 = TtsEngine.tag;
            if (!isReady) {
                AppUtils.logError(tag2,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            } else if (!TextUtils.isEmpty(modelFile) && new File(modelFile).exists()) {
                // The shared speaker file is appended only when its path is non-empty and the file
                // exists.
                synth.appendSpeakers(modelFile);
            } else {
                AppUtils.logError(tag2,
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + modelFile);
            }
        }

        // finally load this speaker's data
        String[] speakerFiles = new String[1];
        // The single data path is wrapped in a one-element array for appendSpeakersForFiles.
        String dataPath = speakerFiles[0] = this.dataPath;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        boolean isReady = engine.ready;
        String tag = TtsEngine.tag;
        if (!isReady) {
            AppUtils.logError(tag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        } else {
            synth.appendSpeakersForFiles(speakerFiles);
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        synth.isSupportResource(dataPath);

        // The name is resolved once per instance and kept across later start() calls.
        if (this.speakerName == null) {
            // try to get loaded speakers
            String[] speakerArray;
            if (!engine.ready) {
                AppUtils.logError(tag,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                speakerArray = null;
            } else {
                speakerArray = synth.getAvailableSpeaker();
            }

            if (speakerArray != null && speakerArray.length > 0) {
                for (String speaker : speakerArray) {
                    // The first available speaker that is a prefix of speakerCode wins; with code
                    // "abc_1" and available speakers "xyz" and "abc", speakerName becomes "abc".
                    // With no match it stays null and the next start() tries again.
                    if (this.speakerCode.startsWith(speaker)) {
                        this.speakerName = speaker;
                        break;
                    }
                }
            }
        }

        // register as the engine's only listener
        CopyOnWriteArrayList listeners = engine.listeners;
        // Clearing first leaves this instance as the only listener, so engine callbacks during a
        // speak reach only the synthesizer started last.
        listeners.clear();
        listeners.add(this);

        lastSpeakerCode = this.speakerCode;
    }

    @Override
    public final void cancel() {
        String requestId = this.requestId;
        TtsEngine engine = this.engine;
        boolean ready = engine.ready;
        String tag = TtsEngine.tag;
        // Cancels only when the engine is ready and a request has been made; the native result is
        // logged along with the request id.
        if (!ready) {
            AppUtils.logError(tag,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (TextUtils.isEmpty(requestId)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            int cancelResult = engine.synth.cancel(requestId);
            StringBuilder sb = new StringBuilder();
            StringHelper.finishWith(new byte[]{}, new byte[]{}, sb, requestId);
            AppUtils.logError(tag,
                    sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{})).append(cancelResult).toString());
        }
    }

    @Override
    public final void onLog(int i, String s) {
    }

    @Override
    public final void onError(int i, String s, String s2) {
        SynthesisCallback2 sb2 = this.listener;
        // Returns before touching doneLatch when no speak() has set a listener yet.
        if (sb2 == null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return;
        }
        // Codes 0 and 30 count as normal completion and reset the callback's state; any other code
        // reports a failure with text built from s.
        if (i != 0 && i != 30) {
            StringBuilder sb = new StringBuilder();
            String rem = StringHelper.finishWith(new byte[]{},
                    new byte[]{}, sb, s);
            ((SynthesisCallback2) sb2).onSpeakFailed(rem);
        } else {
            ((SynthesisCallback2) sb2).resetState();
        }
        // Counted down on both failure and completion, which ends the wait in speak().
        this.doneLatch.countDown();
    }

    /**
     * Release listener of engine as well as the TTS engine.
     */
    @Override
    public final void release() {
        TtsEngine ttsEngine = this.engine;
        if (!ttsEngine.ready) {
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppUtils.logError(TtsEngine.tag, message);
        } else {
            // Only this speaker's resources are unloaded; the engine stays alive for other users.
            ttsEngine.synth.unloadSpeaker(this.speakerCode);
        }

        // remove listener
        ttsEngine.listeners.remove(this);

        // Reaching zero means no instance is left, so this one tears the engine down and clears
        // the shared instance.
        if (TtsEngine.atomicInteger.decrementAndGet() == 0) {
            // last user destroys the engine
            TtsEngine ttsEngine2 = TtsEngine.instance;
            if (!ttsEngine2.ready) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                AppUtils.logError(TtsEngine.tag, message);
            } else {
                // destroy() returning 0 marks the engine not ready; a nonzero result leaves it
                // marked ready.
                ttsEngine2.ready = ttsEngine2.synth.destroy() != 0;
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }

            // clear ref
            TtsEngine.instance = null;
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Speak text into player.
     */
    @Override
    public final void speak(float pitch, float rate, String text, SynthesisCallback2 callback) {
        // one speak at a time on the shared engine, whose only listener is the last synthesizer started
        synchronized (this.engine) {

            // reload resources when another speaker was used last
            if (!this.speakerCode.equals(lastSpeakerCode)) {
                // Reloads this speaker's file and re-registers this instance as listener, because
                // the engine's listener belongs to whichever synthesizer started last.
                this.start();
            }

            // init latch before engine speaks
            this.listener = callback;
            // The latch and request id are set before synthesize so that callbacks from this
            // request find them.
            this.doneLatch = new CountDownLatch(1);
            this.requestId = UUID.randomUUID().toString();

            SynthesisCallback2 cb = (SynthesisCallback2) callback;
            cb.onSpeakStart();
            // Pitch and rate are truncated to int, so 1.7 becomes 1 and 0.9 becomes 0.
            this.engine.synthesize((int) pitch, text, this.speakerName, (int) rate, this.requestId);
            try {
                // Waits while still holding the engine lock, so other speak() calls on this engine
                // wait too; an interrupt ends the wait and is reported to the callback as a
                // failure.
                this.doneLatch.await();
            } catch (InterruptedException e) {
                cb.onSpeakFailed(e.toString());
            }
        }
    }

}
