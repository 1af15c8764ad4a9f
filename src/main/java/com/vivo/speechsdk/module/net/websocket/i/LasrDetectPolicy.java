/*
 * Detection policy that sets both the detect and message intervals to 5000 ms. Its attempt count
 * and quality thresholds come from DefaultDetectPolicy.
 */
package com.vivo.speechsdk.module.net.websocket.i;

import codec.StringDecoder;
import com.vivo.speechsdk.module.api.net.DefaultDetectPolicy;


public class LasrDetectPolicy extends DefaultDetectPolicy {

    private static final int defaultDetectInterval = 5000;

    private static final int defaultMessageInterval = 5000;

    @Override
    public String toString() {
        // Returns a decoded label, which is decoded anew on every call.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int detectInterval() {
        return defaultDetectInterval;
    }

    @Override
    public int messageInterval() {
        return defaultMessageInterval;
    }
}
