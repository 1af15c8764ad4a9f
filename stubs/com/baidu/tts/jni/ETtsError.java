// Stand-in for the vendor offline TTS SDK's error result (its native engine is in no file here).
package com.baidu.tts.jni;

public class ETtsError {
    private final int ret;
    private final String message;

    public ETtsError(int ret, String message) {
        this.ret = ret;
        this.message = message;
    }

    public int getRet() {
        return ret;
    }

    public String getMessage() {
        return message;
    }
}
