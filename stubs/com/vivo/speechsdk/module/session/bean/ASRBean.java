// Stand-in for the vendor speech SDK's recognition session record (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.session.bean;

import android.os.Bundle;

import env.EnvSnapshot;
import com.vivo.speechsdk.module.api.session.EngineInfo;
import com.vivo.speechsdk.module.api.session.HotwordInfo;

public class ASRBean {
    public Bundle params = new Bundle();
    public EngineInfo engineInfo;
    public HotwordInfo hotwordInfo;
    public EnvSnapshot envSnapshot;
    public boolean defaultMode;
    public boolean isFinal;
    public boolean completed;
    public long startTime;
    public long stopTime;
    public long endTime;
    public long requestTime;
    public long firstResponseTime;
    public long lastResponseTime;
    public long firstResultTime;
    public long lastResultTime;
    public long firstPartialTime;
    public long lastPartialTime;
    public long firstLocalTime;
    public long speechStartTime;
    public long endOfSpeechTime;
    public long speechPowerTime;
    public long vadBeginTime;
    public long vadEndTime;
    public long errorTime;
    public long timeoutTime;
    public long approachingTimeoutTime;
    public long vadResetTime;
    public long effectiveTime;
    public int errorType;
    public int errorCode;
    public int timeoutCode;
    public int recoverFlag;
    public int vadResetCode;
    public int networkCost;
    public int rcgFlag;
    public int streamError;
    public int stopReason;
    public int interruptState;
    public int requestCount;
    public int extraState;
    public int engineParam;
    public String sid;
    public String recordId;
    public String text;
    public String error;
    public boolean errorOccurred;
    public Object recordWriter;
    public Object vadWriter;
    public Object wakeupWriter;
    public String parsedResult;
    public String protocolVersion;
}
