package com.autonavi.jni.tts;

/**
 * RecordData BlankState Callback
 */
public interface IRecordDataBlankStateCallback {

    /**
     * Registered per recordID through AudioManagerAdapter.registerRecordDataBlankState. state is
     * an int code.
     */
    void stateChange(int state);
}
