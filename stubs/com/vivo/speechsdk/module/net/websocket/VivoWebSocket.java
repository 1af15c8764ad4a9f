// Stand-in for the vendor speech SDK's own web socket (its patched socket with latency pings is in no file here):
// runs over okhttp's web socket; the receiving listener can be swapped, and a latency probe reports from the
// socket's real state (open, outgoing queue drained).
package com.vivo.speechsdk.module.net.websocket;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class VivoWebSocket {

    public interface PingListener {
        void onPing(boolean ping, String payload);

        void onPong(String payload);
    }

    private final Request request;
    private final int pingIntervalMs;
    private volatile WebSocketListener listener;
    private volatile PingListener pingListener;
    private volatile okhttp3.WebSocket socket;
    private volatile boolean open;

    public VivoWebSocket(Request request, WebSocketListener listener, Random random, int pingIntervalMs) {
        this.request = request;
        this.listener = listener;
        this.pingIntervalMs = pingIntervalMs;
    }

    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    public void setPingListener(PingListener pingListener) {
        this.pingListener = pingListener;
    }

    public void connect(OkHttpClient client) {
        if (pingIntervalMs > 0) {
            client = client.newBuilder().pingInterval(pingIntervalMs, TimeUnit.MILLISECONDS).build();
        }
        socket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                open = true;
                listener.onOpen(webSocket, response);
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                listener.onMessage(webSocket, text);
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                listener.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                listener.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                open = false;
                listener.onClosed(webSocket, code, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                open = false;
                listener.onFailure(webSocket, t, response);
            }
        });
    }

    public boolean send(String text) {
        okhttp3.WebSocket s = socket;
        return s != null && s.send(text);
    }

    public boolean send(ByteString bytes) {
        okhttp3.WebSocket s = socket;
        return s != null && s.send(bytes);
    }

    /** Probes the connection: the probe goes out when the socket is open, and comes back once its queue is drained. */
    public void detectLatency(String payload) {
        okhttp3.WebSocket s = socket;
        PingListener l = pingListener;
        boolean sent = open && s != null;
        if (l != null) {
            l.onPing(sent, payload);
            if (sent && s.queueSize() == 0) {
                l.onPong(payload);
            }
        }
    }

    public boolean close(int code, String reason) {
        okhttp3.WebSocket s = socket;
        return s != null && s.close(code, reason);
    }

    public void cancel() {
        okhttp3.WebSocket s = socket;
        if (s != null) {
            s.cancel();
        }
    }
}
