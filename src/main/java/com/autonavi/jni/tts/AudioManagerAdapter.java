/*
 * Wraps the native audio library in a Java facade. Every public method except generateTask
 * forwards its arguments unchanged to a private native counterpart and returns the native result
 * as it is. Playback (play, playGroup) and recording (startRecord) return a long from the native
 * side, and the matching pause, resume, stop and cancel calls take a long task id. Callback
 * objects are handed to native code, which holds them and calls them later. The static initializer
 * loads the library when the class initializes, before any native method can run.
 */
package com.autonavi.jni.tts;

import com.autonavi.jni.audio.listeners.IJNIAudioAssistant;
import com.autonavi.jni.audio.listeners.IRecordInternalListener;

public class AudioManagerAdapter {
    private native void nativeInit();
    private native boolean nativeDestroy();
    private native long nativePlay(String path, IAudioTaskEventCallback listener, Object userData);

    private native long nativePlaySingle(short taskType, String data, short owner, short tag, double speed, double volume,
                                       short priority, int offset, int length, int repeat, int timeout,
                                       IAudioTaskEventCallback listener, Object userData);
    private native void nativePause(long taskId);
    private native void nativeResume(long taskId);
    private native void nativeStopWithId(long taskId, int stopStrategy);
    private native void nativeStopWithOwner(short owner, int stopStrategy);
    private native void nativeStopWithTag(int tag, int stopStrategy);
    private native void nativeStopCurrentTask(int stopStrategy);
    private native void nativeStopAll(int stopStratege);
    private native void nativeStopPlay(String path);
    private native long nativeAddSpeakerChangeListener(long listenerId, ICommonInfoCallback callback);
    private native void nativeRemoveSpeakerChangeListener(long listenerId);
    private native double nativeGetTTSSpeed();
    private native boolean nativeSetTTSSpeed(double speed);
    private native double nativeGetTTSVolume();
    private native boolean nativeSetTTSVolume(double volume);
    private native String nativeGetSpeakerName();
    private native void nativeGetCurrentSpeaker(ICommonInfoCallback callback);
    private native void nativeGetCurrentTask(IAudioTaskInfoCallback callback);
    private native void nativeResetSpeaker(int forceReset, IUserActionResultCallback callback);
    private native void nativeStopAllExceptOwner(short except, int stopStrategy);
    private native String nativeGetParam(String key);
    private native boolean nativeSetParam(String key, String value);
    private native boolean nativeIsPlaying();
    private native void nativeStartMonopolize(int tag, short type);
    private native void nativeStopMonopolize(short type);
    private native long nativeStartRecord(long taskId, short type, int lengthInBytes, long startTime,
                                        long endTime, long timeout, String tmpFile,
                                        int compressRatio, IRecordInternalListener recordDataListener, Object userData);
    private native void nativeStopRecord(long taskId, int stopStrategy);
    private native void nativeCancelRecord(long taskId);
    private native int nativeGenerateId();
    private native String nativeGetMITModelVersion();

    private native boolean nativeIsRecording();
    private native void nativeRegisterRecordDataBlankState(long recordID, IRecordDataBlankStateCallback callback);
    private native void nativeUnregisterRecordDataBlankState(long recordID);
    private native void nativeGetPlayPosition(long taskId, IPlayerPositionCallback callback);

    private native void nativeStartVoiceless(int stopStrateg);
    private native void nativeStopVoiceless();

    private native boolean nativeApplyAssistant(int hashCode, IJNIAudioAssistant assistant);
    private native boolean nativeFireAssistant(int hashCode, IJNIAudioAssistant assistant);
    private native long nativeGetAudioServicePtr();
    private native void nativeSetVoiceIpServicePtr(long vcsVoiceIpServicePtr);

    private native boolean nativeSetDelegate(JNIAudioDelegate base, IAudioEventBroadcast broadcast);
    /**
     * Passes both arrays and all settings to native code without checking them in Java, so their
     * lengths and contents are left to the native side to validate.
     */
    public long playGroup(short[] arrTaskType, String[] dataLists, short owner, short tag, double speed, double volume,
                          short priority, int startOffset, int repeat, int timeOut, IAudioTaskEventCallback callback, Object obj){
    return nativePlayGroup(arrTaskType, dataLists, owner, tag, speed, volume, priority, startOffset, repeat, timeOut, callback, obj);
}
    private native long nativePlayGroup(short[] arrTaskType, String[] dataLists, short owner, short tag, double speed, double volume,
                                        short priority, int startOffset, int repeat, int timeOut, IAudioTaskEventCallback callback, Object obj);

    static {
        // If loading fails, the UnsatisfiedLinkError comes out of class initialization, and any
        // later use of the class throws NoClassDefFoundError.
        System.loadLibrary("bl_vcs");
    }

    /**
     * Builds a Java-side task whose fields keep their defaults (taskId 0, data null); native code
     * never sees it.
     */
    public AudioPlayerTask generateTask() {
        return new AudioPlayerTask();
    }

    public long play(String path, IAudioTaskEventCallback listener, Object userData) {

        // Only the path, listener and user data are sent; the overload below also takes type,
        // owner, tag, speed, volume, priority, offset, length, repeat and timeout.
        return nativePlay(path, listener, userData);
    }

    public long play(short taskType, String data, short owner, short tag, double speed, double volume, short priority,
                    int offset, int length, int repeat, int timeout, IAudioTaskEventCallback listener, Object userData) {
        return  nativePlaySingle(taskType, data, owner, tag, speed, volume, priority, offset, length, repeat, timeout, listener, userData);
    }

    public void stopPlay(String path) {
        nativeStopPlay(path);
    }

    public void pause(long taskId) {
        nativePause(taskId);
    }

    public void resume(long taskId) {
        nativeResume(taskId);
    }

    /**
     * The stop methods pass stopStrategy through as a plain int; nothing in Java checks its range.
     */
    public void stopWithId(long taskId, int stopStrategy) {
        nativeStopWithId(taskId, stopStrategy);
    }

    public void stopWithOwner(short owner, int stopStrategy) {
        nativeStopWithOwner(owner, stopStrategy);
    }

    public void stopWithTag(int tag, int stopStrategy) {
        nativeStopWithTag(tag, stopStrategy);
    }

    public void stopCurrentTask(int stopStrategy) {
        nativeStopCurrentTask(stopStrategy);
    }

    public void stopAll(int stopStratege) {
        nativeStopAll(stopStratege);
    }

    public long addSpeakerChangeListener(ICommonInfoCallback callback) {
        // The listener id is the callback's hashCode widened to long, so a hashCode of -5 becomes
        // -5L. A null callback throws NullPointerException here, before native code is called. Two
        // callbacks with equal hash codes send the same id.
        long hash = callback.hashCode();
        long result = nativeAddSpeakerChangeListener(hash, callback);

        return result;
    }

    /**
     * The argument is forwarded as the native listener id, with no lookup on the Java side.
     */
    public void removeSpeakerChangeListener(long listener) {
        nativeRemoveSpeakerChangeListener(listener);
    }

    public double getTTSSpeed() {
        return nativeGetTTSSpeed();
    }

    /**
     * The native boolean result is returned as it is; Java does not check the speed or volume
     * range.
     */
    public boolean setTTSSpeed(double speed) {
        return nativeSetTTSSpeed(speed);
    }

    public double getTTSVolume() {
        return nativeGetTTSVolume();
    }

    public boolean setTTSVolume(double volume) {
        return nativeSetTTSVolume(volume);
    }

    public String getSpeakerName() {
        return nativeGetSpeakerName();
    }

    public void getCurrentSpeaker(ICommonInfoCallback callback) {
        nativeGetCurrentSpeaker(callback);
    }

    public void getCurrentTask(IAudioTaskInfoCallback callback) {
        nativeGetCurrentTask(callback);
    }

    /**
     * The result is delivered through the callback rather than returned.
     */
    public void resetSpeaker(int forceReset, IUserActionResultCallback callback) {
        nativeResetSpeaker(forceReset, callback);
    }

    public void stopAllExceptOwner(short except, int stopStrategy) {
        nativeStopAllExceptOwner(except, stopStrategy);
    }

    public String getParam(String key) {
        return nativeGetParam(key);
    }

    public boolean setParam(String key, String value) {
        return nativeSetParam(key, value);
    }

    public boolean isPlaying() {
        return nativeIsPlaying();
    }

    /**
     * The value named priority here goes into the native parameter named type; startMonopolize and
     * stopMonopolize pass it the same way.
     */
    public void startMonopolize(int tag, short priority) {
        nativeStartMonopolize(tag, priority);
    }

    public void stopMonopolize(short priority) {
        nativeStopMonopolize(priority);
    }

    public long startRecord(long taskId, short type, int lengthInBytes, long startTime,
                            long endTime, long timeout, String tmpFile,
                            int compressRatio, IRecordInternalListener recordDataListener, Object userData) {
        // recordDataListener is the object handed to the native side for data frames and events;
        // its constants are defined in IRecordInternalListener.
        return nativeStartRecord(taskId, type, lengthInBytes, startTime, endTime,
                timeout, tmpFile, compressRatio, recordDataListener, userData);
    }

    public void stopRecord(long taskId, int stopStrategy) {
        nativeStopRecord(taskId, stopStrategy);
    }

    public void cancelRecord(long taskId) {
        nativeCancelRecord(taskId);
    }

    public int generateId() {
        return nativeGenerateId();
    }

    public String getMITModelVersion() {
        return nativeGetMITModelVersion();
    }

    public boolean isRecording() {
        return nativeIsRecording();
    }

    /**
     * The record id and callback are forwarded together; unregisterRecordDataBlankState takes only
     * the id.
     */
    public void registerRecordDataBlankState(long recordID, IRecordDataBlankStateCallback callback){
        nativeRegisterRecordDataBlankState(recordID, callback);
    }

    public void unregisterRecordDataBlankState(long recordID) {
        nativeUnregisterRecordDataBlankState(recordID);
    }

    public void getPlayPosition(long taskId, IPlayerPositionCallback callback) {
        nativeGetPlayPosition(taskId, callback);
    }

    public boolean applyAssistant(IJNIAudioAssistant assistant) {
        // Both apply and fire send assistant.hashCode() with the object, so the same object sends
        // the same key only while its hashCode stays stable; a null assistant throws
        // NullPointerException.
        return nativeApplyAssistant(assistant.hashCode(), assistant);
    }

    public boolean fireAssistant(IJNIAudioAssistant assistant) {
        return nativeFireAssistant(assistant.hashCode(), assistant);
    }

    public void startVoiceless(int tag) {
        nativeStartVoiceless(tag);
    }

    public void stopVoiceless() {
        nativeStopVoiceless();
    }

    /**
     * Returns a native pointer as a long, to be passed between native services, for example into
     * setVoiceIpServicePtr.
     */
    public long getAudioServicePtr() {
        return nativeGetAudioServicePtr();
    }

    public void setVoiceIpServicePtr(long voiceIpServicePtr) {
        nativeSetVoiceIpServicePtr(voiceIpServicePtr);
    }
    /**
     * Gives native code the platform delegate and the broadcast listener and returns its boolean
     * result.
     */
    public boolean setDelegate(JNIAudioDelegate delegate, IAudioEventBroadcast broadcast){
        return nativeSetDelegate(delegate, broadcast);
    }

    public void destroy() {
        // The boolean from nativeDestroy is discarded, so a caller cannot tell whether the
        // teardown succeeded.
        nativeDestroy();
    }
}
