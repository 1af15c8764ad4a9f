/*
 * Returns the current player task through a callback.
 */
package com.autonavi.jni.tts;

public interface IAudioTaskInfoCallback {
    void info(AudioPlayerTask currentTask);
}
