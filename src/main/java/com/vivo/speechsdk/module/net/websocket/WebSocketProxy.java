/*
 * Implements IWebSocket by delegating to one WebSocket, which connect either takes from the shared
 * WebSocketPool or creates and registers there. Every other method forwards to that socket and
 * falls back to false, 0 or no action while none is held. The event listener must be set before
 * connect, because only connect passes it on to the socket.
 */
package com.vivo.speechsdk.module.net.websocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.os.Looper;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.net.IConnectionPolicy;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.net.utils.Helper;

import codec.StringDecoder;

public class WebSocketProxy implements IWebSocket {
    private final static String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    WebSocketPool pool;

    OkHttpClient client;

    IConnectionPolicy connectionPolicy;

    Looper looper;

    IHostSelector hostSelector;

    WebSocketEventListener eventListener;

    /**
     * Set by connect and kept across calls; a later connect that finds no pooled match reuses it
     * instead of creating a new one.
     */
    WebSocket socket;

    public WebSocketProxy(WebSocketPool pool,
                          OkHttpClient client,
                          IConnectionPolicy connectionPolicy,
                          IHostSelector hostSelector,
                          Looper looper) {
        this.pool = pool;
        this.hostSelector = hostSelector;
        this.looper = looper;
        this.client = client;
        this.connectionPolicy = connectionPolicy;
    }

    /**
     * Looks up a pooled connection for the request URL first; a match that is not a WebSocket is
     * ignored.
     */
    @Override
    public synchronized void connect(Req r, WebSocketListener listener) {
        Request request = Helper.buildRequest(r);
        WebSocketPool.PooledConnection connection = this.pool.acquire(request.url().toString());
        if (null != connection) {
            if (connection instanceof WebSocket) {
                this.socket = ((WebSocket) connection);
            } else {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String str = Logger2.TAG;
            }
        }
        // A preload only needs a connection ready in the pool, so when a socket is already held,
        // the method returns without connecting or marking it in use.
        if ((null != this.socket) && r.preload()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String str1 = Logger2.TAG;
            return;
        }
        // A new socket is handed to the pool at once, which keeps it only while the pool is
        // enabled. A reused socket is marked in use here because acquire leaves that to the
        // caller.
        if (null == this.socket) {
            this.socket = new WebSocket(pool, client, connectionPolicy, hostSelector, looper, r.isCacheEnable(), r.isRetryEnable(), r.pingInterval());
            this.pool.recycle(this.socket);
        } else {
            this.socket.setIntoUse();
        }
        // The listener is copied onto the socket now, so a setEventListener call after connect
        // does not reach the current socket.
        this.socket.setWebSocketEventListener(this.eventListener);
        this.socket.connect(request, listener);
    }

    @Override
    public void setEventListener(WebSocketEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void start() {
        if (null != socket) {
            socket.start();
        }
    }

    @Override
    public boolean send(byte[] data) {
        if (null != socket) {
            return socket.send(data);
        }
        return false;
    }

    @Override
    public boolean send(String string) {
        if (null != socket) {
            return socket.send(string);
        }
        return false;
    }

    public void ping(String data) {
        if (null != socket) {
            socket.ping(data);
        }
    }

    @Override
    public int state() {
        if (null != socket) {
            return socket.getState();
        }
        return 0;
    }

    @Override
    public long queueSize() {
        return 0;
    }

    @Override
    public boolean close(int code, String reason) {
        if (null != socket) {
            return socket.close(code, reason);
        }
        return false;
    }

    @Override
    public void cancel() {
        if (null != socket) {
            socket.cancel();
        }
    }
}
