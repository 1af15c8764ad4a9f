/*
 * Delivers audio focus, TTS state and the current task in one event.
 */
package com.autonavi.jni.tts;

/**
 *JNI事件广播接口
 */
public interface IAudioEventBroadcast {

    public void onEvent(int audioFocus, int ttsState, AudioPlayerTask playerTask, int needTryPlay);
}
