// Stand-in for the vendor speech SDK's network monitor interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

public interface INetMonitor {
    void setListener(NetQualityListener listener);

    void setPolicy(INetDetectPolicy policy);

    void monitorStart();

    void monitorStop();

    void register(IWebSocket webSocket);

    void unregister(IWebSocket webSocket);
}
