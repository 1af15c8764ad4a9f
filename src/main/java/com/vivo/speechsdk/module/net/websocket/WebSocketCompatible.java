package com.vivo.speechsdk.module.net.websocket;

import V5.G_2;
import V5.J_2;

import log.LogConfig;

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

    G_2 client;

    OkhttpWebSocket socket;

    IConnectionPolicy connectionPolicy;

    IHostSelector hostSelector;

    WebSocketEventListener eventListener;

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public WebSocketCompatible(WebSocketPool pool, G_2 client, IConnectionPolicy connectionPolicy, IHostSelector hostSelector) {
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
        J_2 request = Helper.buildRequest(req);
        WebSocketPool.PooledSocket conn = pool.acquire(request.a.h);
        if (conn != null) {
            if (conn instanceof OkhttpWebSocket) socket = (OkhttpWebSocket) conn;
            else {
                // 池中连接不是 OkhttpWebSocket，不复用
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = LogConfig.TAG;
            }
        }

        if (socket != null && req.preload()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = LogConfig.TAG;
            return;
        }

        if (socket == null) {
            final OkhttpWebSocket ws = new OkhttpWebSocket(pool, client, connectionPolicy, hostSelector, null,
                    req.isCacheEnable(), req.isRetryEnable(), req.pingInterval());
            socket = ws;

            pool.recycle(this.socket);
        } else socket.setIntoUse();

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
