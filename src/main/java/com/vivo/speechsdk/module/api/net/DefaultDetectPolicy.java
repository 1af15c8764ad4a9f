/*
 * Fixed-value INetDetectPolicy: each method returns one of the constants below. That gives quality
 * values of 100, 150 and 200, a 3000 detect interval, at most 3 detects, a 2000 connection timeout
 * and a 1500 message interval.
 */
package com.vivo.speechsdk.module.api.net;

import codec.StringDecoder;


public class DefaultDetectPolicy implements INetDetectPolicy {

    public static final int HIGH_NET_QUALITY = 100; //init high net quality
    public static final int MID_NET_QUALITY = 150; //th1 mid net quality
    public static final int LOW_NET_QUALITY = 200; //th2 low net quality

    private static final int DETECT_DURATION = 3000; //3s
    private static final int MAX_DETECT_COUNT = 3; //max detect count

    private static final int MAX_CONN_TIMEOUT = 2000; //max conn timeout
    private static final int MSG_DURATION = 1500; //message interval 1.5s

    @Override
    public int netQualityLow() {
        return LOW_NET_QUALITY;
    }

    @Override
    public int netQualityMid() {
        return MID_NET_QUALITY;
    }

    @Override
    public int detectInterval() {
        return DETECT_DURATION;
    }

    @Override
    public int maxDetectCount() {
        return MAX_DETECT_COUNT;
    }

    @Override
    public int netConnTimeout() {
        return MAX_CONN_TIMEOUT;
    }

    @Override
    public int messageInterval() {
        return MSG_DURATION;
    }

    @Override
    public int netQualityHigh() {
        return HIGH_NET_QUALITY;
    }

    @Override
    public String toString() {
        // Returns the same decoded string on every call, whatever the policy values are.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
