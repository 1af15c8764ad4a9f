// Stand-in for the vendor speech SDK's hot-word update callback (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.asr;

public interface UpdateHotwordListener {
    void onSuccess();

    void onError(int code, String message);
}
