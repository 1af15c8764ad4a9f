// Stand-in for the vendor speech SDK's voice activity callback (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.vad;

public interface VadListener {
    void onVadData(byte[] audio, int vadDetected);

    void onVadEvent(int event, int data);

    void onError(int code, String message);
}
