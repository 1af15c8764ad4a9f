/*
 * Detection policy with a single detect attempt, a 1000 ms detect interval and a 500 ms message
 * interval. Everything else is inherited from DefaultDetectPolicy.
 */
package com.vivo.speechsdk.module.net.websocket.i;

import codec.StringDecoder;
import com.vivo.speechsdk.module.api.net.DefaultDetectPolicy;


public class FastDetectPolicy extends DefaultDetectPolicy {

    private static final int detectCountValue = 1;

    private static final int detectIntervalValue = 1000;

    private static final int messageIntervalValue = 500;

    @Override
    public String toString() {
        // The label is decoded on each call rather than cached.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int detectInterval() {
        return detectIntervalValue;
    }

    @Override
    public int messageInterval() {
        return messageIntervalValue;
    }

    @Override
    public int maxDetectCount() {
        return detectCountValue;
    }

}
