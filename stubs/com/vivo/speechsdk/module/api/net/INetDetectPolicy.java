// Stand-in for the vendor speech SDK's network quality detection policy interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

public interface INetDetectPolicy {
    int netQualityLow();

    int netQualityMid();

    int netQualityHigh();

    int detectInterval();

    int maxDetectCount();

    int netConnTimeout();

    int messageInterval();
}
