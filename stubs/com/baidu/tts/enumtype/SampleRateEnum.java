// Stand-in for the vendor TTS SDK's sample rates (the SDK is in no file here).
package com.baidu.tts.enumtype;

public enum SampleRateEnum {
    HZ8K(8000),
    HZ16K(16000),
    HZ24K(24000);

    private final int hz;

    SampleRateEnum(int hz) {
        this.hz = hz;
    }

}
