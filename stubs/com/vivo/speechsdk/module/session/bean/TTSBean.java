// Stand-in for the vendor speech SDK's synthesis session record (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.session.bean;

import com.vivo.speechsdk.module.api.session.EngineInfo;
import com.vivo.speechsdk.module.api.session.SessionInfo;
import com.vivo.speechsdk.module.api.tts.AudioInfo;

public class TTSBean {
    public EngineInfo engineInfo;
    public SessionInfo sessionInfo;
    public AudioInfo audioInfo;
    public long startTime;
    public long endTime;
    public long createTime;
    public long requestTime;
    public long firstPacketTime;
    public long firstPlayTime;
    public long firstAudioTime;
    public long lastAudioTime;
    public long audioGapTime;
    public long audioCompleteTime;
    public long synthesizeEndTime;
    public long playBeginTime;
    public long playEndTime;
    public long playErrorTime;
    public long errorTime;
    public long playDuration;
    public int audioLength;
    public int sampleRate;
    public int errorType;
    public int errorCode;
    public int playErrorCode;
    public int progress;
    public int status;
    public String protocolVersion;
    public String queueHead;
    public String sessionId;
    public String state;
    public Object debugWriter;
}
