/*
 * Implements IWebSocket on top of OkhttpWebSocket and prefers a pooled connection for the same URL
 * over opening a new one. connect builds the OkHttp request from the Req, takes a matching socket
 * from the pool or creates one, attaches the event listener and starts the connection with the
 * caller's listener. The socket stays in a field across calls. send, close, cancel, start,
 * sendPing and state forward to it, and fall back to false, no action or STATE_NOT_YET_CONNECTED
 * while there is none.
 */
package com.vivo.speechsdk.module.net.websocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.net.IConnectionPolicy;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.net.utils.Helper;

import codec.StringDecoder;

public class WebSocketCompatible implements IWebSocket {

    WebSocketPool pool;

    OkHttpClient client;

    OkhttpWebSocket socket;

    IConnectionPolicy connectionPolicy;

    IHostSelector hostSelector;

    WebSocketEventListener eventListener;

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public WebSocketCompatible(WebSocketPool pool, OkHttpClient client, IConnectionPolicy connectionPolicy, IHostSelector hostSelector) {
        this.pool = pool;
        this.client = client;
        this.connectionPolicy = connectionPolicy;
        this.hostSelector = hostSelector;
    }

    public void sendPing(String data) {
        if (socket != null)
            socket.ping(data);
    }

    @Override
    public void cancel() {
        if (socket != null)
            socket.cancel();
    }

    @Override
    public boolean close(int code, String reason) {
        return socket != null && socket.close(code, reason);
    }

    @Override
    public synchronized void connect(Req req, WebSocketListener listener) {
        Request request = Helper.buildRequest(req);
        // The pool is looked up by the full URL string of the built request.
        WebSocketPool.PooledConnection conn = pool.acquire(request.url().toString());
        if (conn != null) {
            // A pooled OkhttpWebSocket replaces any socket left from an earlier connect. For other
            // pooled types the field is left as it was.
            if (conn instanceof OkhttpWebSocket) socket = (OkhttpWebSocket) conn;
            else {
                // 池中连接不是 OkhttpWebSocket，不复用
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
            }
        }

        // A preload request that already has a socket stops here, without connecting again and
        // without attaching the event listener.
        if (socket != null && req.preload()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            return;
        }

        if (socket == null) {
            // A new socket takes its cache, retry and ping-interval settings from the Req, and is
            // handed to pool.recycle before it connects.
            final OkhttpWebSocket ws = new OkhttpWebSocket(pool, client, connectionPolicy, hostSelector, null,
                    req.isCacheEnable(), req.isRetryEnable(), req.pingInterval());
            socket = ws;

            pool.recycle(this.socket);
        } else socket.setIntoUse();

        // The event listener is attached only here, so setEventListener must be called before
        // connect to affect that connection.
        this.socket.setWebSocketEventListener(eventListener);
        this.socket.connect(request, listener);
    }

    @Override
    public boolean send(String data) {
        return socket != null && socket.send(data);
    }

    @Override
    public void setEventListener(WebSocketEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void start() {
        if (socket != null) socket.start();
    }

    @Override
    public int state() {
        // Reports STATE_NOT_YET_CONNECTED while no socket exists.
        return socket != null ? socket.getState(): AbstractWebSocket.STATE_NOT_YET_CONNECTED;
    }

    @Override
    public boolean send(byte[] data) {
        return socket != null && socket.send(data);
    }

    @Override
    public long queueSize() {
        return 0;
    }
}
