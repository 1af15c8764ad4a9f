// Stand-in for the vendor TTS SDK's error value (the SDK is in no file here).
package com.baidu.tts.aop.tts;

import com.baidu.tts.enumtype.TtsErrorEnum;

public class TtsError {
    public final TtsErrorEnum mErrorEnum;
    public final int mCode;
    public final String mMessage;

    public TtsError(TtsErrorEnum errorEnum, int code, String message) {
        mErrorEnum = errorEnum;
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
