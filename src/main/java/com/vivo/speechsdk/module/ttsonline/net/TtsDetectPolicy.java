/*
 * Supplies the connection-quality thresholds for online speech synthesis. It returns a fixed ping
 * limit of 200 for low quality, half of the caller's message interval, and the caller's connection
 * timeout unchanged.
 */
package com.vivo.speechsdk.module.ttsonline.net;

import com.vivo.speechsdk.module.api.net.DefaultDetectPolicy;

import codec.StringDecoder;

public class TtsDetectPolicy extends DefaultDetectPolicy {
    private static final int MAX_PING_INTERVAL = 200;
    private int mMsgInterval;
    private int mConnTimeOut;

    public TtsDetectPolicy(int msgInterval, int connTimeout) {
        // The interval is halved with integer division, so both 400 and 401 give 200.
        this.mMsgInterval = msgInterval / 2;
        this.mConnTimeOut = connTimeout;
    }

    @Override
    public int netQualityLow() {
        return MAX_PING_INTERVAL;
    }

    @Override
    public int messageInterval() {
        return this.mMsgInterval;
    }

    @Override
    public int netConnTimeout() {
        return this.mConnTimeOut;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }
}
