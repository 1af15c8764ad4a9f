/*
 * Passes four kinds of engine events (audio data, info, errors and log lines) to a single
 * SpeechEngineCallback observer. Each entry point does nothing when the observer is null, and it
 * catches any Throwable the observer throws and prints it instead of letting it reach the caller.
 * The bridge is handed to SynthesizerNative.initialize and initializeForFiles.
 */
package com.tencent.btts.jni;

import codec.StringDecoder;
import java.io.Serializable;

import synth.SpeechEngineCallback;


public class CallbackBridge implements Serializable {

    private static final String TAG = StringDecoder.decode(new byte[0], new byte[0]);
    /**
     * Assigned only in the constructor; a null observer turns every callback into a no-op.
     */
    private SpeechEngineCallback mObserver;

    public CallbackBridge(SpeechEngineCallback onBttsCallback) {
        this.mObserver = onBttsCallback;
    }

    /**
     * Returns 0 on every path, whether the observer is null, runs normally or throws, so the
     * result never tells the caller what happened.
     */
    public int onCallback(byte[] data, boolean isEnd, boolean isLastAudio, String text) {
        try {
            if (mObserver == null) {
                return 0;
            }
            mObserver.onAudioData(data, isEnd, isLastAudio, text);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int onInfoCallback(int what, String info, String desc) {
        try {
            if (mObserver == null) {
                return 0;
            }
            mObserver.onInfo(what, info, desc);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int onError(int code, String message, String info) {
        try {
            if (mObserver == null) {
                return 0;
            }
            mObserver.onError(code, message, info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int onLogCallback(int level, String text) {
        try {
            if (mObserver == null) {
                return 0;
            }
            mObserver.onLog(level, text);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }
}
