// A stand-in for the vivo speech SDK's TTS engine facade (the SDK is not served), not the vendor's code.
package app.tts.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vivo.speechsdk.api.SpeechError;

import app.bridge.Dispatcher;
import app.tts4.TtsSession2;

/**
 * The engine a speaker session drives: its work handler runs {@link #messageHandler} (init 104, speak 100,
 * stop 101, pause 102, resume 103, release 105); init builds {@link #session}, which synthesizes through the
 * SDK's TTS service and reports to {@link #dispatcher}; {@link #task} is the utterance being spoken.
 */
public class SpeechEngine {

    /** The utterance being spoken: what the dispatcher reports audio, errors and its end to. */
    public static final class Task {
        public Object request;
        public Object callback;
        public Object latch;

        public Task(Object request, Object callback, Object latch) {
            this.request = request;
            this.callback = callback;
            this.latch = latch;
        }
    }

    /** Receives the engine's init result. */
    public interface InitListener {
        void onReady();

        void onError(SpeechError error);
    }

    /** Hands the init result to the listener on the main thread. */
    public static final class CallbackHandler implements Handler.Callback {
        public Handler target;
        public Object listener;

        public void onReady() {
            post(0, null);
        }

        public void onError(SpeechError error) {
            post(1, error);
        }

        private void post(int what, Object obj) {
            if (target != null) {
                target.obtainMessage(what, obj).sendToTarget();
            } else {
                handleMessage(Message.obtain(null, what, obj));
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (listener instanceof InitListener) {
                if (msg.what == 0) {
                    ((InitListener) listener).onReady();
                } else {
                    ((InitListener) listener).onError((SpeechError) msg.obj);
                }
            }
            return true;
        }
    }

    public int mode;
    /** 0 not initialised, 1 ready, 2 released. */
    public volatile int state;
    public Handler.Callback messageHandler;
    public Dispatcher dispatcher;
    public CallbackHandler callback;
    public Handler handler;
    public volatile TtsSession2 session;
    public volatile Task task;
    /** The listener handed to the last {@link #speak}. */
    public volatile Object listener;
    private int requestId;

    public boolean isBound() {
        return handler != null;
    }

    public boolean isActive() {
        return state == 1;
    }

    public boolean isReady() {
        return state == 1 && session != null;
    }

    /**
     * Queues one utterance: a session for the parameters (text, voice, rate, volume...) is handed to the
     * engine's session with the dispatcher as its listener, and the work handler starts it (message 100).
     * A {@link Task} given as the listener becomes {@link #task}.
     */
    public void speak(Bundle params, Object listener) {
        this.listener = listener;
        this.task = listener instanceof Task ? (Task) listener : null;
        TtsSession2 current = session;
        if (!isReady() || current == null || handler == null) {
            if (dispatcher != null) {
                dispatcher.onSpeechError(new SpeechError(30001), 0);
            }
            return;
        }
        int id;
        synchronized (this) {
            id = ++requestId;
        }
        synchronized (current) {
            current.queuedSession = current.createSession(new Bundle(params), false, id);
            current.pendingCallback = dispatcher;
        }
        handler.obtainMessage(100, id, 0, params).sendToTarget();
    }

    /** Message 100 on the work handler: the session starts the queued utterance. */
    public void handleRequest(int requestId, Bundle params) {
        TtsSession2 current = session;
        if (current != null && isReady()) {
            current.handleRequest(requestId, params);
        }
    }
}
