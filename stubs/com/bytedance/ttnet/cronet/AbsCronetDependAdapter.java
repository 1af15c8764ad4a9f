// Stand-in for the vendor network SDK's host-app adapter base (the SDK is in no file here): what the app tells
// the SDK's network stack about itself. Only the members the app overrides.
package com.bytedance.ttnet.cronet;

public abstract class AbsCronetDependAdapter {
    public abstract String getAppId();

    public abstract String getAppName();

    public abstract String getDeviceId();

    public abstract String getGetDomainDefaultJSON();

    public abstract String getStoreIdc();

    public abstract boolean loggerDebug();

    public abstract void sendAppMonitorEvent(String category, String params);
}
