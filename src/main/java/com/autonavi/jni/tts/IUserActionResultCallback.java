package com.autonavi.jni.tts;

/**
 * for speaker reset
 */

public interface IUserActionResultCallback {
    /**
     * Receives the result code of AudioManagerAdapter.resetSpeaker.
     */
    void result(int code);
}
