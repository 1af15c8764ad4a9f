package app.tts4;

import android.os.Bundle;

import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;

/**
 * One class for the synthesis requests of the speech engine, by constructor:
 * (kind, flag) the options a TtsSession2 is built from: its work looper and its owner, the engine (whose state 2,
 * released, makes the session refuse requests);
 * (params, session) a synthesis request of one TtsSession, as TtsDispatcher keeps it;
 * (dispatcher, request) the TTS service's listener for that request: it hands the service's audio, events and
 * errors to the request's session and, when the synthesis ends (event 10007) or fails, frees the dispatcher
 * and starts the request waiting there.
 */
public final class ReadRequest implements TTSServiceListener {
    /** Event of the TTS service: the text is synthesized. */
    private static final int EVENT_SYNTHESIS_END = 10007;

    public final int kind;
    public final boolean flag;
    public Object looper;
    public Object owner;

    public final Bundle params;
    public final TtsSession session;

    public final TtsDispatcher dispatcher;
    public final ReadRequest request;

    public ReadRequest(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.params = null;
        this.session = null;
        this.dispatcher = null;
        this.request = null;
    }

    public ReadRequest(Bundle params, TtsSession session) {
        this.kind = 1;
        this.flag = false;
        this.params = params;
        this.session = session;
        this.dispatcher = null;
        this.request = null;
    }

    public ReadRequest(TtsDispatcher dispatcher, ReadRequest request) {
        this.kind = 2;
        this.flag = false;
        this.params = request.params;
        this.session = request.session;
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public void onAudioInfo(AudioInfo audioInfo) {
        if (isCurrent()) {
            session.onAudioInfo(audioInfo);
        }
    }

    @Override
    public void onEvent(int event, Bundle bundle) {
        if (isCurrent()) {
            session.onEvent(event, bundle);
            if (event == EVENT_SYNTHESIS_END) {
                finish();
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        if (isCurrent()) {
            session.onError(code, message);
            finish();
        }
    }

    /** Whether this listener's request is still the one the dispatcher is synthesizing. */
    private boolean isCurrent() {
        return dispatcher != null && dispatcher.activeRequest == request;
    }

    private void finish() {
        synchronized (dispatcher) {
            if (dispatcher.activeRequest != request) {
                return;
            }
            dispatcher.activeRequest = null;
            ReadRequest next = dispatcher.pendingRequest;
            if (next != null) {
                dispatcher.pendingRequest = null;
                dispatcher.startRequest(next.params, next.session);
            }
        }
    }
}
