/*
 * Holds one playback task as a mutable record: its id, type, owner, tag and data. The TASKTYPE
 * constants 0 to 5 name the values that taskType takes. toString prints every field, for example
 * AudioPlayerTask{taskId=7, taskType=1, owner=0, tag=0, data='a.mp3'}.
 */
package com.autonavi.jni.tts;

public class AudioPlayerTask {
    public final static short TASKTYPE_TTSVALUE  = 0;
    public final static short TASKTYPE_FILEVALUE = 1;
    public final static short TASKTYPE_RESVALUE  = 2;
    public final static short TASKTYPE_RESIDVAULE= 3;
    public final static short TASKTYPE_URLVAULE  = 4;
    public final static short TASKTYPE_DYAUDIOVAULE = 5;

    public long taskId;
    public short taskType;
    public short owner;
    public int tag;
    public String data;

    @Override
    public String toString() {
        return "AudioPlayerTask{" +
                "taskId=" + taskId +
                ", taskType=" + taskType +
                ", owner=" + owner +
                ", tag=" + tag +
                ", data='" + data + '\'' +
                '}';
    }
}
