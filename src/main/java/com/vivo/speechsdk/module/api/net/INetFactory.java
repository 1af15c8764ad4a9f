package com.vivo.speechsdk.module.api.net;

import core.Factory;

import android.os.Looper;

public interface INetFactory extends Factory {

    /**
     * create webSocket instance
     */
    IWebSocket createWebSocket(IConnectionPolicy connectionPolicy, IHostSelector adapter, Looper looper, int type);

    /**
     * create http instance
     */
    IHttp createHttpClient();

    /**
     * @return DnsFinder instance
     */
    IDnsFinder getDnsFinder();

    /**
     * @return NetMonitor instance
     */
    INetMonitor getNetMonitor();

    INetworkState createNetworkState();

    int TYPE_COMPATIBLE = 1;

    int TYPE_CUSTOM = 2;
}
