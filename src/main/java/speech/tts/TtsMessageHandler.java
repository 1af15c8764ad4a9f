/*
 * Routes Android Handler messages for three kinds of owner: a settings repository that cancels
 * timed-out pending calls, a synthesis session that turns engine callbacks into listener calls and
 * events, and a speech engine that takes init, stop, pause, resume, release and keyword commands.
 * One class serves all three; the constructor's integer picks the branch and how the owner is
 * cast. Session callbacks reach the listener directly when already on its looper, and are
 * otherwise posted to the listener's handler. Engine init builds a session, checks the parameters,
 * creates the synthesis service and reports success or a numeric error code to the engine's
 * callback.
 */
package speech.tts;

import codec.StringDecoder;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.bridge.Dispatcher;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.player.IAudioPlayer;
import com.vivo.speechsdk.module.api.session.EngineInfo;
import com.vivo.speechsdk.module.api.session.ISessionFactory;
import com.vivo.speechsdk.module.api.session.ISessionManager;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.ym.YmFactory;

import java.io.File;
import java.io.IOException;

import app.tts.TtsSettingsRepository;
import app.speech.misc.MultiRoleHolder;
import app.tts4.TtsSession;
import app.tts4.TtsSession2;
import app.tts4.ReadRequest;
import app.tts4.AudioParamValidator;
import app.tts4.TtsDispatcher;
import app.util.Logger2;
import app.dispatch.AudioWriteTask;
import app.dispatch.ModeTask;
import app.dispatch.QuadArgTask;
import app.speech2.SpeechBootstrap;
import bundles.BundleMerger;
import core.SpeechContext;
import app.tts.engine.SpeechEngine;
import app.config.ConfigStore;
import app.task.DelayedCommand;
import app.util.StringBuilderFactory;
import app.executor.DefaultThreadPool;

/**
 * Handler callback whose behaviour is fixed at construction by kind; the same owner and kind pair
 * must be used for every message it receives, because each branch casts owner without checking its
 * type.
 */
public final class TtsMessageHandler implements Handler.Callback {
    /**
     * Selects the branch: 0 means owner is a TtsSettingsRepository, 1 means a TtsSession2, and any
     * other value means a SpeechEngine.
     */
    public final int kind;
    /**
     * Target of every message; it is cast to the type that kind implies, so a mismatched pair
     * fails with ClassCastException on the first message.
     */
    public final Object owner;

    public TtsMessageHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Returns true only for kind 0 with what 0, so the Handler skips its own handleMessage in that
     * case alone; every other path returns false and leaves that fallback open.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        switch (this.kind) {
            case 0: {
                // Kind 0 acts only on what 0; other codes fall to the final return false.
                if (msg.what != 0) {
                    break;
                }

                TtsSettingsRepository repository = (TtsSettingsRepository) this.owner;
                PendingCall request = (PendingCall) msg.obj;
                // Holding the repository's primary lock makes the compare and the cancel one
                // atomic step against other code that locks the same object, so a slot cannot be
                // swapped between the check and the cancel.
                synchronized (repository.primary) {
                    // Identity comparison: the call is cancelled with code 2 only if it is still
                    // held in the tertiary or extra slot. A request that was already replaced or
                    // cleared is ignored, but the message is still reported as handled.
                    if ((PendingCall) repository.tertiary == request || (PendingCall) repository.extra == request) {
                        request.cancel(2);
                    }
                    return true;
                }
            }
            // Kind 1 handles session callbacks. Each case reads currentSession.sessionId, so
            // currentSession must be non-null when these messages arrive, or a
            // NullPointerException is thrown.
            case 1:
                switch (msg.what) {
                    // Forwards a request code and its bundle to the session's own handler.
                    case 100:
                        ((TtsSession2) this.owner).handleRequest(msg.arg1, (Bundle) msg.obj);
                        break;
                    // Audio frame callback. A null obj is ignored, and then no events are sent.
                    case 300: {
                        if (msg.obj != null) {
                            AudioInfo info = (AudioInfo) msg.obj;
                            byte[] audioData = info.mFrame;
                            // Stays null when the engine supplied no frame buffer; listeners then
                            // get a null frame with valid positions.
                            byte[] frame = null;
                            if (audioData != null) {
                                // Copies only the valid mFrameLength bytes into a new array, so
                                // the listener's data does not depend on the AudioInfo after
                                // recycle at the end of this case. For example, a 4096-byte buffer
                                // with mFrameLength 1280 yields a 1280-byte frame. mFrameLength
                                // must not exceed the buffer length, or arraycopy throws
                                // IndexOutOfBoundsException.
                                frame = new byte[info.mFrameLength];
                                System.arraycopy(audioData, 0, frame, 0, info.mFrameLength);
                            }

                            TtsSession2 session = (TtsSession2) this.owner;
                            MultiRoleHolder notifier = session.notifier;
                            int progress = info.mProgress;
                            int beginPos = info.mBeginPos;
                            int endPos = info.mEndPos;
                            int sessionId = session.currentSession.sessionId;
                            // Same pattern as every listener call below: nothing happens without a
                            // listener; on the listener's looper it is called at once, otherwise
                            // an equivalent task is posted to the notifier's handler.
                            if ((Dispatcher) notifier.payload != null) {
                                // Deliver directly on the listener's looper, otherwise post to it.
                                if (Looper.myLooper() == (Looper) notifier.extra) {
                                    ((Dispatcher) notifier.payload).onAudioData(frame, progress, beginPos, endPos, sessionId);
                                } else {
                                    ((Handler) notifier.holder).post(new AudioWriteTask(notifier, progress, beginPos, endPos, frame, sessionId));
                                }
                            }

                            // The 6003 event is sent only when the engine reports a non-zero total
                            // frame length. It carries that total, msg.arg2, and a command id
                            // string picked by whether arg1 is 0.
                            if (info.mTotalFrameLength != 0) {
                                Bundle bundle = new Bundle();
                                bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), info.mTotalFrameLength);
                                bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), msg.arg2);
                                String stCmdId;
                                if (msg.arg1 == 0) {
                                    stCmdId = StringDecoder.decode(new byte[]{}, new byte[]{});
                                } else {
                                    stCmdId = StringDecoder.decode(new byte[]{}, new byte[]{});
                                }

                                bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), stCmdId);
                                TtsSession2 eventSession = (TtsSession2) this.owner;
                                eventSession.notifier.notifyEvent(6003, eventSession.currentSession.sessionId, bundle);
                            }

                            // Event 3 carries the session mode and the AudioInfo itself, so
                            // recycle must come after it; recycling first would hand the event a
                            // recycled object.
                            TtsSession2 eventSession = (TtsSession2) this.owner;
                            eventSession.sendEvent(3, eventSession.mode, info);
                            info.recycle();
                        }
                        break;
                    }
                    // Synthesis start: event 2 is recorded before the listener hears
                    // onSynthesisStart. The posted ModeTask uses code 0 for this callback.
                    case 301: {
                        ((TtsSession2) this.owner).sendEvent(2, 0, null);
                        TtsSession2 session = (TtsSession2) this.owner;
                        MultiRoleHolder notifier = session.notifier;
                        int sessionId = session.currentSession.sessionId;
                        if ((Dispatcher) notifier.payload != null) {
                            if (Looper.myLooper() == (Looper) notifier.extra) {
                                ((Dispatcher) notifier.payload).onSynthesisStart(sessionId);
                            } else {
                                ((Handler) notifier.holder).post(new ModeTask(notifier, sessionId, 0));
                            }
                        }
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                        break;
                    }
                    // Error callback. msg.arg1 is the error code and msg.obj an optional message
                    // string; event 16 records the code before any state changes.
                    case 302: {
                        ((TtsSession2) this.owner).sendEvent(16, msg.arg1, null);
                        // Locks the session so that the playing check and the move to state 3
                        // cannot interleave with other code that locks it, such as the stop and
                        // release paths.
                        synchronized ((TtsSession2) this.owner) {
                            TtsSession current = ((TtsSession2) this.owner).currentSession;
                            boolean isPlaying;
                            if (current != null) {
                                IAudioPlayer player = current.player;
                                // A live player answers directly; without one, session state 1
                                // counts as playing. No current session counts as not playing.
                                isPlaying = player != null ? player.isPlaying() : current.state == 1;
                            } else {
                                isPlaying = false;
                            }
                            // Only a session that is still playing is moved to state 3 and has all
                            // its work cancelled; an error after playback has ended leaves the
                            // state alone.
                            if (isPlaying) {
                                ((TtsSession2) this.owner).state = 3;
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                String tag = Logger2.TAG;
                                TtsSession2 session = (TtsSession2) this.owner;
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                session.cancelAll();
                            }
                        }

                        int code = msg.arg1;
                        String message = (String) msg.obj;
                        // The message is assigned again below, so the constructor argument does
                        // not decide the final text.
                        SpeechError error = new SpeechError(message);
                        error.message = "";
                        error.code = code;
                        // An empty or null message falls back to the text registered for the code,
                        // so the listener always receives some description.
                        if (TextUtils.isEmpty(message)) {
                            error.message = SpeechError.lookupMessage(code);
                        } else {
                            error.message = message;
                        }

                        TtsSession2 session = (TtsSession2) this.owner;
                        // The listener gets the error after the session has been cancelled, when
                        // it was playing.
                        session.notifier.notifyError(error, session.currentSession.sessionId);
                        Logger2.log(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + error);
                        break;
                    }
                    // Stop callback. The state check makes it idempotent: only the first 303 moves
                    // the session to state 2 and sends event 10, and repeats do nothing.
                    case 303: {
                        TtsSession2 session = (TtsSession2) this.owner;
                        synchronized (session) {
                            if (((TtsSession2) this.owner).state != 2) {
                                ((TtsSession2) this.owner).state = 2;
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                String tag = Logger2.TAG;
                                ((TtsSession2) this.owner).sendEvent(10, 0, null);
                                TtsSession2 stoppedSession = (TtsSession2) this.owner;
                                // The status callback goes out only when no session manager was
                                // set up during engine init.
                                if (stoppedSession.sessionManager == null) {
                                    stoppedSession.notifier.notifyStatus(stoppedSession.currentSession.sessionId);
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                }
                            }
                        }
                        break;
                    }
                    // Starts the queued session only while it is still in state 0; a session
                    // already started or ended is left alone, and a missing one is ignored.
                    case 304: {
                        TtsSession pendingSession = ((TtsSession2) this.owner).pendingSession;
                        if (pendingSession != null && pendingSession.state == 0) {
                            pendingSession.start();
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String tag = Logger2.TAG;
                        }
                        break;
                    }
                    // Progress callback. The positions come from the bundle; Bundle.getInt returns
                    // 0 for a missing key, so absent values reach the listener as zeros.
                    case 306: {
                        Bundle params = (Bundle) msg.obj;
                        int beginPos = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        int endPos = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        int progress = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                        TtsSession2 session = (TtsSession2) this.owner;
                        MultiRoleHolder notifier = session.notifier;
                        int sessionId = session.currentSession.sessionId;
                        if ((Dispatcher) notifier.payload != null) {
                            if (Looper.myLooper() == (Looper) notifier.extra) {
                                ((Dispatcher) notifier.payload).onSynthesisProgress(progress, beginPos, endPos, sessionId);
                            } else {
                                ((Handler) notifier.holder).post(new QuadArgTask(notifier, progress, beginPos, endPos, sessionId));
                            }
                        }
                        TtsSession2 eventSession = (TtsSession2) this.owner;
                        // The same bundle is then passed on as event 6002, so listeners get both
                        // the typed callback and the raw values.
                        eventSession.notifier.notifyEvent(6002, eventSession.currentSession.sessionId, params);
                        break;
                    }
                    // Pause notification; the posted ModeTask uses code 1, matching onSpeechPause.
                    case 307: {
                        TtsSession2 session = (TtsSession2) this.owner;
                        MultiRoleHolder notifier = session.notifier;
                        int sessionId = session.currentSession.sessionId;
                        if ((Dispatcher) notifier.payload != null) {
                            if (Looper.myLooper() == (Looper) notifier.extra) {
                                ((Dispatcher) notifier.payload).onSpeechPause(sessionId);
                            } else {
                                ((Handler) notifier.holder).post(new ModeTask(notifier, sessionId, 1));
                            }
                        }
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                        break;
                    }
                    // Resume notification; the posted ModeTask uses code 2, matching
                    // onSpeechResume.
                    case 308: {
                        TtsSession2 session = (TtsSession2) this.owner;
                        MultiRoleHolder notifier = session.notifier;
                        int sessionId = session.currentSession.sessionId;
                        if ((Dispatcher) notifier.payload != null) {
                            if (Looper.myLooper() == (Looper) notifier.extra) {
                                ((Dispatcher) notifier.payload).onSpeechResume(sessionId);
                            } else {
                                ((Handler) notifier.holder).post(new ModeTask(notifier, sessionId, 2));
                            }
                        }
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                        break;
                    }
                    // Playback end: event 4 is recorded first, then onPlayEnd, or a ModeTask with
                    // code 3.
                    case 309: {
                        ((TtsSession2) this.owner).sendEvent(4, 0, null);
                        TtsSession2 session = (TtsSession2) this.owner;
                        MultiRoleHolder notifier = session.notifier;
                        int sessionId = session.currentSession.sessionId;
                        if ((Dispatcher) notifier.payload != null) {
                            if (Looper.myLooper() == (Looper) notifier.extra) {
                                ((Dispatcher) notifier.payload).onPlayEnd(sessionId);
                            } else {
                                ((Handler) notifier.holder).post(new ModeTask(notifier, sessionId, 3));
                            }
                        }
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                        break;
                    }
                    // Generic engine event whose id is in arg1 and whose data bundle is in obj.
                    case 310: {
                        int event = msg.arg1;
                        // Event 311 only records event 17 with an int from the bundle; unlike the
                        // other ids it is not passed on to the listener.
                        if (event == 311) {
                            ((TtsSession2) this.owner).sendEvent(17,
                                    ((Bundle) msg.obj).getInt(StringDecoder.decode(new byte[]{}, new byte[]{})), null);
                        } else if (event == 5003) {
                            ((TtsSession2) this.owner).sendEvent(7, 0,
                                    ((Bundle) msg.obj).getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                            // Event 5003 records event 7 with a string from the bundle and then
                            // passes the raw id and bundle on to the listener.
                            TtsSession2 session = (TtsSession2) this.owner;
                            MultiRoleHolder notifier = session.notifier;
                            int eventCode = msg.arg1;
                            Bundle params = (Bundle) msg.obj;
                            notifier.notifyEvent(eventCode, session.currentSession.sessionId, params);
                        } else {
                            // Event 5002 also records event 20 with an int from the bundle; it and
                            // every other id then reach the listener unchanged.
                            if (event == 5002) {
                                ((TtsSession2) this.owner).sendEvent(20,
                                        ((Bundle) msg.obj).getInt(StringDecoder.decode(new byte[]{}, new byte[]{})), null);
                            }
                            TtsSession2 session = (TtsSession2) this.owner;
                            MultiRoleHolder notifier = session.notifier;
                            int eventCode = msg.arg1;
                            Bundle params = (Bundle) msg.obj;
                            notifier.notifyEvent(eventCode, session.currentSession.sessionId, params);
                        }
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                        break;
                    }
                    // Unknown session codes are ignored.
                    default:
                        break;
                }
                // Kind 1 always ends in the final return false.
                break;
            // Any kind other than 0 or 1 treats owner as a SpeechEngine; this branch always
            // returns false.
            default: {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                int what = msg.what;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                switch (msg.what) {
                    case 100:
                        ((SpeechEngine) this.owner).handleRequest(msg.arg1, (Bundle) msg.obj);
                        break;
                    // Stop: acts only with a session on a ready engine. Pending text and options
                    // are cleared before event 11 and cancelAll, so cancelling cannot leave them
                    // behind on the session.
                    case 101:
                        if (((SpeechEngine) this.owner).session != null && ((SpeechEngine) this.owner).isReady()) {
                            TtsSession2 session = ((SpeechEngine) this.owner).session;
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            session.pendingText = null;
                            session.pendingOptions = null;
                            session.sendEvent(11, 0, null);
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            session.cancelAll();
                        }
                        break;
                    // Pause and resume below share the same guard; without a session or before the
                    // engine is ready they are silently dropped.
                    case 102:
                        if (((SpeechEngine) this.owner).session != null && ((SpeechEngine) this.owner).isReady()) {
                            ((SpeechEngine) this.owner).session.pause();
                        }
                        break;
                    case 103:
                        if (((SpeechEngine) this.owner).session != null && ((SpeechEngine) this.owner).isReady()) {
                            ((SpeechEngine) this.owner).session.resume();
                        }
                        break;
                    // Init. Checks run in a fixed order: the bootstrap not started gives 20002, a
                    // null bundle gives 30003, and an engine already in state 1 just gets onReady
                    // again without being initialised twice.
                    case 104: {
                        SpeechEngine controller = (SpeechEngine) this.owner;
                        Bundle params = (Bundle) msg.obj;
                        if (!SpeechBootstrap.isStarted()) {
                            controller.callback.onError(new SpeechError(20002));
                            break;
                        }
                        if (params == null) {
                            controller.callback.onError(new SpeechError(30003));
                            break;
                        }
                        if (controller.state == 1) {
                            controller.callback.onReady();
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            break;
                        }

                        // From here on a new TtsSession2 replaces any earlier one, bound to the
                        // module's work looper with the engine as owner; it stays assigned even if
                        // a later check fails.
                        ConfigStore.getInstance().store(params, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ReadRequest request = new ReadRequest(0, false);
                        request.looper = ModuleManager.getInstance().workLooper();
                        request.owner = controller;
                        controller.session = new TtsSession2(request);
                        TtsSession2 session = controller.session;
                        String bizName = params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                        String fallbackBizName = params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The engine type defaults to 1 when the key is absent, and it later picks
                        // how the synthesis service is obtained.
                        session.engineType = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                        session.params = new Bundle();
                        // The session keeps its own merged copy of the caller's parameters.
                        BundleMerger.merge(session.params, params);
                        ISessionFactory factory = (ISessionFactory) ModuleManager.getInstance()
                                .getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The session manager is optional; when no factory is registered,
                        // sessionManager stays null, and the stop path then sends the status
                        // callback itself.
                        if (factory != null) {
                            session.sessionManager = factory.getTTSSessionManager();
                            session.sessionManager.init(params, session.looper);
                        }

                        // An empty primary business name gives way to the second key's value,
                        // which may be null.
                        String engineBizName = TextUtils.isEmpty(bizName) ? fallbackBizName : bizName;
                        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
                        EngineInfo info = new EngineInfo();
                        info.bizName = engineBizName;
                        info.ent = session.engineType;
                        info.mdName = StringDecoder.decode(new byte[]{}, new byte[]{});
                        info.mdVersion = speechContext.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        info.initStartTime = System.currentTimeMillis();
                        info.mPkg = ModuleManager.getInstance().getSpeechContext()
                                .getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Event 12 with the init start time goes out before validation, so it is
                        // sent even when init later fails.
                        session.sendEvent(12, 0, info);

                        Context context = ModuleManager.getInstance().getSpeechContext().context;
                        String defaultMode = AudioParamValidator.ASSETS_SOURCE;
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        BundleMerger.dump(params, new String[]{});

                        // Validate the engine mode and the resource location before creating the service.
                        boolean hasEngineMode = params.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // 30113 is kept unless the engine-mode key is present and holds one of the
                        // values 1 to 6.
                        int result = 30113;
                        if (hasEngineMode) {
                            int engineMode = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (engineMode == 1 || engineMode == 2 || engineMode == 4 || engineMode == 3 || engineMode == 5 || engineMode == 6) {
                                result = 0;
                            }
                        }
                        // The labelled blocks set the outcome: leaving resourceFound gives 0,
                        // leaving invalidLocation gives 40031, and finding no model gives 40034.
                        if (result == 0) {
                            checkDone:
                            {
                                resourceFound:
                                {
                                    // The resource location is checked only when this int
                                    // parameter equals 2; any other value goes straight to result
                                    // 0.
                                    if (params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 2) {
                                        String location = params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                                        boolean empty = TextUtils.isEmpty(location);
                                        String fileMode = AudioParamValidator.FILE_SOURCE;
                                        String assetsMode = AudioParamValidator.ASSETS_SOURCE;
                                        invalidLocation:
                                        {
                                            // An empty location defaults to the assets source and
                                            // is written back into params; any value other than
                                            // the assets or file source gives 40031.
                                            if (empty) {
                                                params.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), assetsMode);
                                                location = assetsMode;
                                            } else if (!assetsMode.equals(location) && !fileMode.equals(location)) {
                                                break invalidLocation;
                                            }
                                            String path = params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                                            // File source with an empty path gives 40031;
                                            // otherwise the model file named by LABEL is searched
                                            // for.
                                            if (!fileMode.equals(location) || !TextUtils.isEmpty(path)) {
                                                boolean fromAssets = assetsMode.equals(location);
                                                String modelName = AudioParamValidator.LABEL;
                                                if (fromAssets) {
                                                    // A trailing separator is removed only when it is
                                                    // not the first character. For example,
                                                    // "models/tts/" has its last separator at index 10
                                                    // and becomes "models/tts", while "/" has it at
                                                    // index 0 and is kept as it is.
                                                    if (AudioParamValidator.endsWithSeparator(path)) {
                                                        int lastIndexOf = path.lastIndexOf(File.separator);
                                                        if (lastIndexOf > 0) {
                                                            path = path.substring(0, lastIndexOf);
                                                            params.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), path);
                                                        }
                                                    }
                                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                                    try {
                                                        // The asset folder must list exactly one entry equal
                                                        // to the model name; no match gives 40034, and an
                                                        // IOException while listing gives 40031.
                                                        String[] names = context.getAssets().list(path);
                                                        int length = names.length;
                                                        int matches = 0;
                                                        for (int index = 0; index < length; index++) {
                                                            if (modelName.equals(names[index])) {
                                                                matches++;
                                                            }
                                                        }
                                                        if (matches == 1) {
                                                            break resourceFound;
                                                        }
                                                        StringDecoder.decode(new byte[]{}, new byte[]{});
                                                        String logTag = Logger2.TAG;
                                                    } catch (IOException e) {
                                                        StringDecoder.decode(new byte[]{}, new byte[]{});
                                                        String logTag = Logger2.TAG;
                                                        break invalidLocation;
                                                    }
                                                } else {
                                                    // For the file source the model must exist directly
                                                    // under path; when it does, a trailing separator is
                                                    // added, so "/data/m" is stored as "/data/m/".
                                                    File file = new File(path, modelName);
                                                    if (file.exists()) {
                                                        StringDecoder.decode(new byte[]{}, new byte[]{});
                                                        if (!AudioParamValidator.endsWithSeparator(path)) {
                                                            params.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                                    StringBuilderFactory.create(path).append(File.separator).toString());
                                                        }
                                                        break resourceFound;
                                                    }
                                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                                }
                                                result = 40034;
                                                break checkDone;
                                            }
                                        }
                                        result = 40031;
                                        break checkDone;
                                    }
                                }
                                result = 0;
                            }
                            if (result == 0) {
                                // After a successful location check, the asset path is checked
                                // further only when this string parameter is non-empty.
                                if (!TextUtils.isEmpty(params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                                    result = AudioParamValidator.checkAssetPath(params, context);
                                }
                            }
                        }

                        // The service is obtained only if every check passed. Types 1, 2, 5 and 6
                        // come from module services with the session looper, type 4 comes from a
                        // factory, and any other type leaves no service.
                        if (result == 0) {
                            int engineType = session.engineType;
                            if (engineType == 1) {
                                session.ttsService = (ITTSService) ModuleManager.getInstance()
                                        .getService(StringDecoder.decode(new byte[]{}, new byte[]{}), params, session.looper);
                            } else if (engineType == 2) {
                                session.ttsService = (ITTSService) ModuleManager.getInstance()
                                        .getService(StringDecoder.decode(new byte[]{}, new byte[]{}), params, session.looper);
                            } else if (engineType == 5) {
                                session.ttsService = (ITTSService) ModuleManager.getInstance()
                                        .getService(StringDecoder.decode(new byte[]{}, new byte[]{}), params, session.looper);
                            } else if (engineType == 6) {
                                session.ttsService = (ITTSService) ModuleManager.getInstance()
                                        .getService(StringDecoder.decode(new byte[]{}, new byte[]{}), params, session.looper);
                            } else if (engineType == 4) {
                                YmFactory ymFactory = (YmFactory) ModuleManager.getInstance()
                                        .getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                if (ymFactory != null) {
                                    session.ttsService = ymFactory.createTTSService(params);
                                }
                            }
                            // With no service result is 11000 and TtsDispatcher is not updated.
                            if (session.ttsService == null) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                String logTag = Logger2.TAG;
                                result = 11000;
                            } else {
                                // A non-zero init return gives 30002, but the service is still
                                // published to TtsDispatcher and event 13 records the raw init
                                // code in either case.
                                int init = session.ttsService.init(params);
                                if (init != 0) {
                                    result = 30002;
                                } else {
                                    result = 0;
                                }
                                TtsDispatcher.getInstance().ttsService = session.ttsService;
                                session.sendEvent(13, init, null);
                            }
                        }
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String logTag = Logger2.TAG;
                        // Any non-zero result resets the engine to state 0 and reports it; only
                        // full success sets state 1, which the ready checks and release depend on.
                        if (result != 0) {
                            controller.state = 0;
                            controller.callback.onError(new SpeechError(result));
                            break;
                        }
                        controller.state = 1;
                        controller.callback.onReady();
                        break;
                    }
                    // Release acts only from state 1 and moves the engine to state 2, so a second
                    // release, or a release before a successful init, does nothing.
                    case 105:
                        if (((SpeechEngine) this.owner).state == 1) {
                            ((SpeechEngine) this.owner).state = 2;
                            TtsSession2 session = ((SpeechEngine) this.owner).session;
                            synchronized (session) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                // Pending callbacks and messages on the session handler are
                                // dropped before cancelling, so none of them run against the
                                // destroyed service.
                                session.handler.removeCallbacksAndMessages(null);
                                session.sendEvent(11, 0, null);
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                session.cancelAll();
                                // The service is destroyed before the optional session manager is
                                // released, all under the session lock.
                                session.ttsService.destroy();
                                ISessionManager sessionManager = session.sessionManager;
                                if (sessionManager != null) {
                                    sessionManager.release();
                                }
                            }
                        }
                        break;
                    // Keyword command: a DelayedCommand carrying code 17 and the string in obj
                    // runs on the shared thread pool rather than on this looper, and only while
                    // the engine is ready.
                    case 106:
                        if (((SpeechEngine) this.owner).session != null && ((SpeechEngine) this.owner).isReady()) {
                            TtsSession2 session = ((SpeechEngine) this.owner).session;
                            String keyword = (String) msg.obj;
                            DefaultThreadPool.getInstance().execute(new DelayedCommand(session, 17, keyword, false));
                        }
                        break;
                    // Unknown engine codes are ignored.
                    default:
                        break;
                }
                return false;
            }
        }

        // Reached by kind 0 with a non-zero what and by every kind 1 message.
        return false;
    }
}
