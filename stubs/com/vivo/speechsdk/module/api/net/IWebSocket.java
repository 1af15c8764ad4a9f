// Stand-in for the vendor speech SDK's web socket interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

public interface IWebSocket {
    void setEventListener(WebSocketEventListener eventListener);

    void connect(Req req, WebSocketListener listener);

    void start();

    boolean send(byte[] data);

    boolean send(String text);

    int state();

    long queueSize();

    boolean close(int code, String reason);

    void cancel();
}
