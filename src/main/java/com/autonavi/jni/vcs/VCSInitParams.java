/*
 * Plain holder whose public fields keep Java defaults (0, false, null) until they are assigned;
 * toString prints all five.
 */
package com.autonavi.jni.vcs;

public class VCSInitParams {
    public int cmdDelayThreshold;
    public boolean isDebug;
    public boolean isSyncCall;
    public int logLevel;
    public String parameters;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("VCSInitParams{parameters='");
        // A null parameters field is appended as the text null, so toString prints
        // parameters='null' without throwing.
        sb.append(this.parameters);
        sb.append('\'');
        sb.append(", isDebug=");
        sb.append(this.isDebug);
        sb.append(", isSyncCall=");
        sb.append(this.isSyncCall);
        sb.append(", logLevel=");
        sb.append(this.logLevel);
        sb.append(", cmdDelayThreshold=");
        return sb.append(this.cmdDelayThreshold).append('}').toString();
    }
}
