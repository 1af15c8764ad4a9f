// Stand-in for the vendor network SDK's app callback interface (the SDK is in no file here).
package com.bytedance.frameworks.baselib.network.http.cronet;

public interface ICronetAppProvider {
    void sendAppMonitorEvent(String serviceChannel, String message);
}
