/*
 * Receives the life cycle of one recording: start, then finish, error or cancel, plus translated
 * text.
 */
package com.autonavi.jni.audio.listeners;

import com.autonavi.jni.audio.AudioError;

public interface IAudioRecordEventListener {
    public void onStart();
    public void onFinish(IAudioRecordResult result);
    public void onError(AudioError error);
    public void onCancel();
    public void onTranslate(String text);
}
