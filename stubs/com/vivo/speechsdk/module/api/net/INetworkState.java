// Stand-in for the vendor speech SDK's network state interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

public interface INetworkState {
    boolean isNetWorkConnected();

    boolean isNetworkAvailable();

    boolean isSignalStrengthGood();

    boolean isWifiConnected();

    int getNetWorkClass();

    void updateNetworkAvailable();
}
