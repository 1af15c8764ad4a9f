package com.autonavi.jni.tts;

/**
 * used to notify speaker change event to client
 */

public interface ICommonInfoCallback {
    /**
     * Also used by getCurrentSpeaker. Its hashCode serves as the listener id in
     * addSpeakerChangeListener.
     */
    void call(String s);
}
