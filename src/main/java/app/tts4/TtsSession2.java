/*
 * Coordinates TTS sessions around three slots: handleRequest promotes queuedSession to
 * currentSession while idle, reuses a pre-created streaming session in pendingSession when the
 * next request matches it, and while speaking stops the current session and re-posts the request
 * to the handler. The session slots are shared by handleRequest, cancelAll, pause and resume,
 * while state and ttsService are volatile so their writes are visible across threads.
 * createSession builds each TtsSession from SessionOptions carrying this object's handler and
 * service. sendEvent and the notifier report progress and errors outward.
 */
package app.tts4;

import codec.StringDecoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.bridge.Dispatcher;

import app.speech.misc.MultiRoleHolder;

import app.util.Logger2;
import app.util.StringUtils;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.player.IAudioPlayer;
import com.vivo.speechsdk.module.api.session.ISessionManager;
import com.vivo.speechsdk.module.api.session.SessionListener;
import com.vivo.speechsdk.module.api.tts.ITTSService;

import bundles.BundleMerger;

import app.tts.engine.SpeechEngine;

import speech.tts.TtsMessageHandler;

/**
 * 会话状态管理类
 *
 */
public final class TtsSession2 implements SessionListener {

    public final Looper looper;
    /**
     * Receives error and status notifications for requests; its payload is set to pendingCallback
     * just before a queued session starts.
     */
    public final MultiRoleHolder notifier;
    public final Handler handler;
    public final SpeechEngine config;
    /**
     * Playback mode copied from each started request, defaulting to 1 when the request lacks it.
     */
    public int mode = 1;
    public int sessionId;
    /**
     * currentSession is the one playing or last started, queuedSession waits for handleRequest to
     * start it, and pendingSession is a streaming session pre-created from the previous started
     * request.
     */
    public TtsSession currentSession, queuedSession, pendingSession;
    /**
     * Handed to notifier.payload when the queued session starts, then cleared together with
     * queuedSession.
     */
    public Dispatcher pendingCallback;
    public Bundle params;

    /**
     * Read by createSession at creation time, so sessions built before it is set receive null.
     */
    public volatile ITTSService ttsService;
    /**
     * 2 means idle and 1 speaking; handleRequest starts a queued session only while this is 2 and
     * then sets it to 1.
     */
    public volatile int state = 2;
    /**
     * Must be set before a queued session starts, because handleRequest calls setSessionListener
     * on it without a null check, unlike sendEvent.
     */
    public ISessionManager sessionManager;
    public int engineType; // 引擎类型（初始化参数）
    public String pendingText; // 等待合成的文本
    public Bundle pendingOptions; // 等待合成的参数

    /**
     * Takes the looper and owning SpeechEngine from the given ReadRequest by casting; the handler
     * runs TtsMessageHandler on that looper, so message 100 posted by handleRequest is processed
     * there.
     */
    public TtsSession2(ReadRequest ttsService) {
        ModuleManager.getInstance().getSpeechContext();
        notifier = new MultiRoleHolder((Looper) null, (Dispatcher) null);
        handler = new Handler((Looper) ttsService.looper, new TtsMessageHandler(this, 1));
        looper = (Looper) ttsService.looper;
        config = (SpeechEngine) ttsService.owner;
    }

    /**
     * For each of two keys missing from target, copies a value from source, preferring one source
     * key and falling back to another (which can yield null), and only then merges source into
     * target with BundleMerger.
     */
    public static void fillDefaults(Bundle target, Bundle source) {
        if (!target.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String value = source.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    ? source.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    : source.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            target.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        }
        if (!target.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String value = source.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    ? source.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    : source.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            target.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        }
        BundleMerger.merge(target, source);
    }

    @Override
    public final void onSessionFinished(Bundle result) {
        int finishedId = this.currentSession.sessionId;
        notifier.notifyStatus(finishedId);
        if (result != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            result.toString();
            int currentId = this.currentSession.sessionId;
            String tag = Logger2.TAG;
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        int currentId = this.currentSession.sessionId;
        String tag = Logger2.TAG;
    }

    /**
     * With a queued session and idle state it starts that session; with a queued session while
     * speaking it stops playback and re-posts the request; with nothing queued it does nothing.
     */
    public final void handleRequest(int reqId, Bundle request) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (queuedSession == null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        // Idle path: every outcome ends with queuedSession and pendingCallback cleared, failures
        // included.
        if (queuedSession != null && state == 2) {//idle
            notifier.payload = pendingCallback;
            // Drops messages still waiting on the handler, including earlier message 100 re-posts.
            handler.removeCallbacksAndMessages(null);
            int result;
            // Engine state 2 yields error 30001 without touching any session; the notifier reports
            // it further down.
            if (config.state == 2) {
                result = 30001;
            } else {
                sessionManager.setSessionListener(this);
                String text = request.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String engine = request.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                StringUtils.join(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        text, StringDecoder.decode(new byte[]{}, new byte[]{}), engine,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        System.currentTimeMillis());
                // Notifies the session manager of event 0 with an int from the request before
                // state switches to speaking.
                sendEvent(0, request.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        , null);
                this.state = 1; // speaking
                this.mode = request.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                // A pre-created session exists: it is reused only if the text, one string param
                // and three int params all equal the new request's.
                if (pendingSession != null) {
                    // The string read from the request must not be null here, or equals throws.
                    if (request.getString(StringDecoder.decode(new byte[]{}, new byte[]{})).equals(pendingSession.text)
                            && pendingSession.params.getString(StringDecoder.decode(new byte[]{},
                            new byte[]{})).equals(request.getString(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            && pendingSession.params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                == request.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            && pendingSession.params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                == request.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            && pendingSession.params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                == request.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // A matching pre-created session in a state other than 3 or 1 is discarded
                        // and the queued session plays instead; in state 3 or 1 it takes over.
                        if (!(pendingSession.state == 3 ||  pendingSession.state == 1)) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            TtsSession releasing = pendingSession;
                            String releasingText = releasing.text;
                            StringDecoder.decode(new byte[]{}, new byte[]{});

                            releasing.release(true);
                            pendingSession = null;
                            currentSession = queuedSession;
                            result = currentSession.resume(request);
                            if (!TextUtils.isEmpty(engine)) {
                                // When the request names an engine, a fresh streaming session is
                                // pre-created from a copy of the request for the next call;
                                // otherwise pendingSession is cleared.
                                pendingSession = createSession(new Bundle(request), true, Math.abs(new Object().hashCode()));
                            } else if (pendingSession != null) {
                                pendingSession = null;
                            }
                        } else {
                            // The pre-created session becomes current, and the queued session is
                            // released with false and dropped.
                            currentSession =  pendingSession;
                            if (queuedSession != null) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});

                                queuedSession.release(false);
                                queuedSession = null;
                            }
                            // pendingSession is replaced only after currentSession already holds
                            // the reused session, so the reused one is not lost.
                            if (!TextUtils.isEmpty(engine)) {
                                 pendingSession = createSession(new Bundle(request), true,
                                        Math.abs(new Object().hashCode()));
                            } else if ( pendingSession != null) {
                                 pendingSession = null;
                            }
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String currentText = currentSession.text;
                            // The reused session takes this request as its params, and its own id
                            // is written into the request as a string before resume.
                            currentSession.params = request;
                            request.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(currentSession.sessionId));
                            result = currentSession.resume(request);
                        }
                    } else {
                        // Mismatch: the pre-created session is released and the queued session
                        // plays.
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        TtsSession releasing = pendingSession;
                        String releasingText = releasing.text;
                        StringDecoder.decode(new byte[]{}, new byte[]{});

                        releasing.release(true);
                        pendingSession = null;
                        currentSession = queuedSession;
                        result = currentSession.resume(request);
                        if (!TextUtils.isEmpty(engine)) {
                            pendingSession = createSession(new Bundle(request), true, Math.abs(new Object().hashCode()));
                        } else if (pendingSession != null) {
                            pendingSession = null;
                        }
                    }
                } else {
                    // No pre-created session: the previous current session is released before the
                    // queued one replaces it.
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (currentSession != null) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        TtsSession releasing = currentSession;
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        releasing.release(true);
                    }
                    currentSession = queuedSession;
                    result = currentSession.resume(request);
                    if (!TextUtils.isEmpty(engine)) {
                        pendingSession = createSession(new Bundle(request), true,
                                Math.abs(new Object().hashCode()));
                    } else if ( pendingSession != null) {
                        pendingSession = null;
                    }
                }
            }
            // Any non-zero result, from 30001 or from resume, is reported as a SpeechError
            // followed by a status for reqId.
            if (result != 0) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                notifier.notifyError(new SpeechError(result), reqId);
                notifier.notifyStatus(reqId);
            }
            queuedSession = null;
            pendingCallback = null;
        } else if (queuedSession != null && state != 2) {//speaking
            TtsSession playing = currentSession;
            if (playing != null) {
                playing.stop();
            }
            handler.obtainMessage(100, reqId, 0, request).sendToTarget();
        } else if (queuedSession != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            int queuedState = queuedSession.state;

            queuedSession = null;
            pendingCallback = null;
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Builds a TtsSession sharing this object's handler and current ttsService; id becomes the
     * session's own sessionId, while this object's sessionId is passed as type. Callers in
     * handleRequest pass streaming true and the absolute value of a new Object's hash code as id.
     */
    public final TtsSession createSession(Bundle sessionParams, boolean streaming, int id) {
        SessionOptions options = new SessionOptions();
        options.handler = handler;
        options.ttsService = ttsService;
        options.params = sessionParams;
        options.sessionId = id;
        options.streaming = streaming;
        options.type = sessionId;
        return new TtsSession(options);
    }

    /**
     * No-op while sessionManager is null; the third event argument is always 0.
     */
    public final void sendEvent(int event, int arg, Object data) {
        ISessionManager manager = sessionManager;
        if (manager != null) {
            manager.event(event, arg, 0, data);
        }
    }

    /**
     * Releases every session with true; only queuedSession is set to null, so currentSession and
     * pendingSession still reference their released sessions afterwards.
     */
    public final void cancelAll() {
        if (currentSession != null) {
            currentSession.release(true);
        }
        if ( pendingSession != null) {
             pendingSession.release(true);
        }
        if (queuedSession != null) {
            queuedSession.release(true);
            queuedSession = null;
        }
    }

    public final void pause() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        // Reads currentSession once into a local and locks on that session while reading its
        // player; a null player skips the call.
        TtsSession session = currentSession;
        if (session != null) {
            synchronized (session) {
                IAudioPlayer player = session.player;
                if (player != null) {
                    player.pause();
                }
            }
        }
    }

    public final void resume() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        // Mirrors pause, resuming the same session's player under the same lock.
        TtsSession session = currentSession;
        if (session != null) {
            synchronized (session) {
                IAudioPlayer player = session.player;
                if (player != null) {
                    player.resume();
                }
            }
        }
    }

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
