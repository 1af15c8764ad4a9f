/*
 * Answers each INetworkState query from the static NetworkState helpers: the network class is the
 * current quality level, availability means NetworkState holds records, and Wi-Fi counts as
 * connected when a Wi-Fi RSSI is present.
 */
package com.vivo.speechsdk.module.net.utils;

import com.vivo.speechsdk.module.api.net.INetworkState;

/**
 * 网络状态检测
 *
 */
public class NetworkStateImpl implements INetworkState {

    @Override
    public int getNetWorkClass() {
        return NetworkState.getQualityLevel();
    }

    @Override
    public boolean isNetWorkConnected() {
        return NetworkState.isCurrentConnected();
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkState.hasRecords();
    }

    @Override
    public boolean isSignalStrengthGood() {
        return NetworkState.isSignalGood();
    }

    @Override
    public boolean isWifiConnected() {
        return NetworkState.hasWifiRssi();
    }

    @Override
    public void updateNetworkAvailable() {

    }

}
