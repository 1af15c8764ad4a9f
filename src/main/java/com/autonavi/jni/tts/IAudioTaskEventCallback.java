package com.autonavi.jni.tts;

/**
 * Callback for audio task events
 */

public interface IAudioTaskEventCallback {

    /**
     * Audio task start callback
     *
     * @param taskId audio task id
     */
    boolean onStart(long taskId);

    /**
     * Audio task finish callback
     *
     * @param taskId       audio task id
     * @param finishedType specifies the cause of the end of the task
     * @param reason       stop reason
     */
    void onEnd(long taskId, int finishedType, int reason);


    /**
     * Audio task play progress callback
     *
     * @param taskId     audio task id
     * @param processBar Audio playback progress
     */
    void onMiddle(long taskId, int processBar);

}
