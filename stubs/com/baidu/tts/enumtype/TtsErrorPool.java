// Stand-in for the vendor TTS SDK's error factory (the SDK is in no file here).
package com.baidu.tts.enumtype;

import com.baidu.tts.aop.tts.TtsError;

public class TtsErrorPool {
    private static final TtsErrorPool INSTANCE = new TtsErrorPool();

    public static TtsErrorPool getInstance() {
        return INSTANCE;
    }

    public TtsError getTtsError(TtsErrorEnum errorEnum) {
        return new TtsError(errorEnum, errorEnum.getId(), errorEnum.getDesc());
    }

    /** An error carrying the server's own code and message. */
    public TtsError getTtsError(TtsErrorEnum errorEnum, int code, String message) {
        return new TtsError(errorEnum, code, message);
    }
}
