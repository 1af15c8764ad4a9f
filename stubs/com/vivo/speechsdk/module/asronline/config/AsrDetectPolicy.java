// Stand-in for the vendor speech SDK's recognition network-detection policy (that part of the SDK is in no file
// here): the connect timeout is the first-packet timeout, messages are expected within the silence timeout.
package com.vivo.speechsdk.module.asronline.config;

import com.vivo.speechsdk.module.api.net.DefaultDetectPolicy;

public class AsrDetectPolicy extends DefaultDetectPolicy {

    private final int firstTimeout;
    private final int silenceTimeout;

    public AsrDetectPolicy(int firstTimeout, int silenceTimeout) {
        this.firstTimeout = firstTimeout;
        this.silenceTimeout = silenceTimeout;
    }

    @Override
    public int netConnTimeout() {
        return firstTimeout;
    }

    @Override
    public int messageInterval() {
        return silenceTimeout;
    }
}
