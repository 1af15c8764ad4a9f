// Stand-in for the vendor speech SDK's timeout error (the SDK is in no file here).
package com.bytedance.speech;

public class SpeechTimeoutException extends Exception {
    public SpeechTimeoutException(String message) {
        super(message);
    }
}
