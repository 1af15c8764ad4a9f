/*
 * Callbacks for online recognition: result text, errors with code and message, and close code.
 */
package com.vivo.speechsdk.module.asronline;

public interface ASRListener {
    void onResult(String result);
    void onError(int errorCode, String errorMsg);
    void onClosed(int code);
}
