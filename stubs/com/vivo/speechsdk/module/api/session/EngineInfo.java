// Stand-in for the vendor speech SDK's engine information record (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.session;

public class EngineInfo {
    public int ent;
    public int errorCode;
    public String bizName;
    public String mdName;
    public String mdVersion;
    public String mPkg;
    public long initStartTime;
    public long initEndTime;
}
