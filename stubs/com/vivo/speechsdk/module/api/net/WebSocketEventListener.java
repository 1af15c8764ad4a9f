// Stand-in for the vendor speech SDK's web socket event listener (that part of the SDK is in no file here): a no-op
// base whose EMPTY instance is the idle listener.
package com.vivo.speechsdk.module.api.net;

public abstract class WebSocketEventListener {
    public static final WebSocketEventListener EMPTY = new WebSocketEventListener() {
    };

    public void onStart() {
    }

    public void onOpen(boolean isReconnect) {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, int code, String error) {
    }

    public void onMessage(String message) {
    }

    public void onMessage(byte[] message) {
    }

    public void querySize(long bytesWritten) {
    }

    public void onPing(boolean result, String message) {
    }

    public void onPong(String message) {
    }
}
