// Stand-in for the vendor speech SDK's web socket callback (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

public interface WebSocketListener {
    void onOpen(int protocolVersion);

    void onMessage(String text);

    void onMessage(byte[] bytes);

    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    void onFailure(Throwable t, int code, String message);
}
