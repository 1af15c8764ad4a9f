/*
 * Sits between a VAD engine and the caller's VadListener, passing errors, data and events straight
 * through while timing two handler messages on the given looper. start posts message 0 after
 * delayMs; once it has fired, each speech frame restarts a vohDelayMs countdown for message 1.
 * Each message reaches the wrapped listener through onVadEvent with its what code and the speech
 * flag. start must run before onVadData or stop, since both use the handler it creates.
 */
package com.vivo.speechsdk.module.vad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.module.api.vad.VadListener;

public class SampleVadListener implements VadListener, Handler.Callback {

    private VadListener listener;
    private Handler handler;
    private int delayMs;
    private int vohDelayMs;
    /**
     * Becomes 1 on the first speech frame and stays 1 until stop resets it.
     */
    private int speechDetected = 0;

    public SampleVadListener(VadListener vadListener) {
        listener = vadListener;
    }

    public void start(Looper looper, int delayMs, int vohDelayMs) {
        handler = new Handler(looper, this);
        this.delayMs = delayMs;
        this.vohDelayMs = vohDelayMs;
        handler.sendEmptyMessageDelayed(0, delayMs);
    }

    public void stop() {
        handler.removeMessages(0);
        // A pending message 1 is delivered at once on the calling thread instead of being dropped,
        // so the listener still sees that event; message 0 is simply discarded.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
            handleMessage(handler.obtainMessage(1));
        }
        handler.removeCallbacksAndMessages(null);
        speechDetected = 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (listener != null) {
            listener.onVadEvent(msg.what, speechDetected);
        }
        // Returning false lets Handler also run its own handleMessage, which does nothing by
        // default.
        return false;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (listener != null) {
            listener.onError(errorCode, errorMessage);
        }
    }

    @Override
    public void onVadData(byte[] audioData, int vadDetected) {
        if (vadDetected == 1) {
            speechDetected = 1;
        }
        // While message 0 is pending, speech does not start the countdown. With vohDelayMs 800 and
        // speech at 0 ms and 500 ms after message 0 fired, message 1 is due at 1300 ms; silent
        // frames never postpone it.
        if (!handler.hasMessages(0) && vadDetected == 1) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            handler.sendEmptyMessageDelayed(1, vohDelayMs);
        }
        if (listener != null) {
            listener.onVadData(audioData, vadDetected);
        }
    }

    @Override
    public void onVadEvent(int eventType, int eventData) {
        if (listener != null) {
            listener.onVadEvent(eventType, eventData);
        }
    }

    public void cancelMessage(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public int isSpeechDetected() {
        return speechDetected;
    }
}
