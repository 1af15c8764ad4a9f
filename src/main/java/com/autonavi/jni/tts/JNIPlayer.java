/*
 * Abstract platform player driven by native code. Its abstract methods cover a pre-start check,
 * pseudo-file playback, PCM streaming (start, data frames, finish), stop, pause and resume,
 * volume, seeking and release. The two concrete methods report back to native code:
 * setTaskDuration gives a task's duration, and onMediaEvent gives a media event with two
 * arguments. Each passes its values through without change.
 */
package com.autonavi.jni.tts;

public abstract class JNIPlayer {
    public abstract int preStartCheck(AudioPlayerTask task);
    public abstract void setFocusStyle(int focusType);

    public abstract void playAudioFileStart(AudioPlayerTask task);
    public abstract void playAudioFile(long taskId, short taskType, String data, int offset, int length);
    public abstract void stopAudioFilePlay(int reason);

    public abstract void playPCMStart(AudioPlayerTask task, int sampleRate);
    public abstract void playPCMData(long taskId, byte[] data, int dataLength);
    public abstract void playPCMDataFinished(long taskId, int reason);

    public abstract void stopTTSPlay(int reason);
    public abstract void pause(long taskId);
    public abstract void resume(long taskId);
    public abstract void setVolume(float volume);
    public abstract void taskEnd(int result, long taskId, int streamID);
    public abstract void seekTo(int positionMS);
    public abstract int getCurrentPosition();
    public abstract void releasePlayer();
    
    public void setTaskDuration(long taskId, int type, long duration) {
        // The type argument is sent beside the duration, so one task can report durations of
        // several types.
        nativeSetTaskDuration(taskId, type, duration);
    }
    
    private native void nativeSetTaskDuration(long taskId, int type, long duration);

    public void onMediaEvent(long taskId, int event, int arg0, long arg1){
        // Forwards the task id, event and both arguments unchanged to the native
        // playEventCallback.
        playEventCallback(taskId, event, arg0, arg1);
    }
    private native void playEventCallback(long taskId, int event, int arg0, long arg1);

}
