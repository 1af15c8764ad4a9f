/*
 * Lets the native side ask whether play or record tasks are allowed.
 */
package com.autonavi.jni.audio.listeners;

public interface IJNIAudioAssistant {
    public boolean allowPlayTask(String taskType);
    public boolean allowRecordTask(String requester);
    public void onFired(String requester);
}
