/*
 * Wraps one pooled WebSocket connection around a VivoWebSocket and tracks its lifecycle in a
 * bit-valued state inherited from AbstractWebSocket. createSocket sets 1 before connecting, and
 * onOpen then sets 10 (bits 2 and 8, in use) when started, or 6 (bits 2 and 4, idle) otherwise;
 * 16, 32 and 64 mark failure, closing and closed. doConnect opens a new socket, reuses an idle one
 * through setIntoUse, or reattaches to one still connecting. Socket callbacks arrive on
 * webSocketListener, which drops events from any socket that is not the current one and forwards
 * the rest to eventListener and delegate. Reuse is confirmed by a ping/pong probe on the handler,
 * and close and destroy decide whether the connection is parked idle for the pool or torn down.
 */
package com.vivo.speechsdk.module.net.websocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.Logger2;
import app.util.StringUtils;

import com.vivo.speechsdk.module.api.net.IConnectionPolicy;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.net.utils.Helper;

import java.util.Random;

import codec.StringDecoder;

import okio.ByteString;

public class WebSocket extends AbstractWebSocket implements WebSocketPool.PooledConnection {

    // 用户主动取消
    public static final int WS_PROTOCOL_CANCEL = 1001;
    // 客户端业务主动关闭通道，走正常连接关闭流程
    public static final int WS_PROTOCOL_CLOSE = 1000;
    // 用户停止
    public static final int USER_STOP = 1002;

    /**
     * Values of usageLevel. IN_USE_STATE is also sent as the probe payload and compared with the
     * number parsed from a pong.
     */
    private static final int DEFAULT_STATE = 10;
    private static final int IN_USE_STATE = 11;

    /**
     * Handler message codes for the reuse probe: MSG_DETECT_LATENCY sends a ping, MSG_PONG handles
     * the answer, and MSG_RECONNECT fires if no answer came.
     */
    private static final int MSG_DETECT_LATENCY = 100;
    private static final int MSG_PONG = 102;
    private static final int MSG_RECONNECT = 103;

    /**
     * How long the probe waits for a pong before MSG_RECONNECT replaces the socket.
     */
    private static final int RECONNECT_DELAY_MS = 300;

    private static final String LABEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String SEPARATOR = StringDecoder.decode(new byte[]{}, new byte[]{});

    private Handler handler;
    private OkHttpClient options;
    private WebSocketPool pool;
    private IConnectionPolicy connectionPolicy;

    /**
     * IN_USE_STATE from setIntoUse until the next pong or reconnect resets it. While it is set,
     * onPing events are not forwarded and any pong completes the reuse.
     */
    private volatile int usageLevel = DEFAULT_STATE;
    private int bufferSize;

    private WebSocketEventListener eventListener = WebSocketEventListener.EMPTY;
    private SampleWebSocketListener delegate;
    /**
     * Installed on a socket parked idle by close, so frames that arrive while no caller owns the
     * connection do not reach delegate.
     */
    private okhttp3.WebSocketListener idleListener = new EmptyWebSocketListener();

    /**
     * Returned by idleAtTime. It is Long.MAX_VALUE while in use, so an in-use connection has no
     * real idle start.
     */
    private volatile long lastIdleTime;
    private boolean keepAlive = true;

    private boolean useHealthCheck = true;
    private String host = "";
    private volatile long latencyTime;
    private VivoWebSocket socket;

    /**
     * Set by start and cleared by cancel and close; onOpen reads it to choose between going
     * straight into use and parking idle.
     */
    private volatile boolean started = false;

    public WebSocket(WebSocketPool pool, OkHttpClient options, IConnectionPolicy connectionPolicy, IHostSelector hostSelector,
                     Looper looper, boolean keepAlive, boolean useHealthCheck, int bufferSize) {
        super(useHealthCheck, hostSelector);
        // messageCallback is a field initializer, so it already holds its lambda when the
        // constructor body runs and the handler gets a non-null callback.
        this.handler = new Handler(looper, messageCallback);
        this.connectionPolicy = connectionPolicy;
        this.pool = pool;
        this.options = options;
        this.keepAlive = keepAlive;
        this.useHealthCheck = useHealthCheck;
        lastIdleTime = System.currentTimeMillis();
        this.bufferSize = bufferSize;
        delegate = new SampleWebSocketListener();
    }

    public void cancel() {
        started = false;
        // 主动断开连接
        if (null != socket && checkState(2)) {
            socket.cancel();
            socket.close(USER_STOP, null);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
        }
    }

    /**
     * 主动/被动正常断开连接
     */
    public synchronized boolean close(int code, String reason) {
        // Returns false when there is no socket, the state is 0, or a keep-alive cancel meets a
        // still-connecting socket; every other path returns true, including the keep-alive park
        // below. Clearing started first means a socket still connecting opens as idle instead of
        // in use.
        started = false;
        if (socket == null) {
            return false;
        }
        if (this.state == 0) {
            return false;
        }
        // markIdle acts only when bit 2 is set, so a socket in plain connecting state 1 is left
        // alone here, and onOpen later parks it as idle because started is now false.
        if (keepAlive && code == WS_PROTOCOL_CANCEL) {
            if (checkState(1) && useHealthCheck) {
                markIdle();
                return false;
            }
        }
        // Healthy connections past connecting get a normal close. A socket still connecting, or
        // one that is not healthy, falls to the else branch and is destroyed.
        if (!checkState(1) && isHealthy()) {
            // 如果处于已连接状态，且code==1001
            if (code == WS_PROTOCOL_CANCEL) {
                if (keepAlive) {
                    // Parking for reuse: the socket keeps running under idleListener, the caller
                    // gets onClosed as if it were closed, and delegate is detached so the next
                    // doConnect can install a new callback. markIdle then turns state 10 into 6.
                    socket.setListener(idleListener);
                    delegate.onClosed(code, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    eventListener.onClosed(code, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    delegate.setDelegate(null);
                    markIdle();
                } else {
                    delegate.onClosed(code, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    eventListener.onClosed(code, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    delegate.setDelegate(null);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                    destroy();
                }
            }
            // 客户端代码主动调close，取消流程
            if (code != WS_PROTOCOL_CANCEL) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                delegate.onClosed(code, StringDecoder.decode(new byte[]{}, new byte[]{}));
                eventListener.onClosed(code, StringDecoder.decode(new byte[]{}, new byte[]{}));
                delegate.setDelegate(null);
                destroy();
            }
            return true;
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            // 走脏数据处理逻辑，需要释放该链接底层资源，close后，onClose不会回调
            destroy();
        }
        return true;
    }

    /**
     * 连接池获取当前connection已connect时传入的connectTimeout
     */
    @Override
    public long connectTimeout() {
        // Reports the client's connect timeout in milliseconds.
        return options.connectTimeoutMillis();
    }

    /**
     * 销毁连接，该连接释放所有资源
     */
    @Override
    public synchronized void destroy() {
        // Snapshots the state before overwriting it with 64. A set bit 1 means the open never
        // completed, so the pending connect is cancelled and listeners get code 1003.
        int lastState = state;
        boolean isClose = (lastState & 1) != 0;
        setState(64);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Integer.toBinaryString(lastState);
        String tag = Logger2.TAG;
        if (isClose) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            socket.cancel();
            delegate.onClosed(1003, StringDecoder.decode(new byte[]{}, new byte[]{}));
            eventListener.onClosed(1003, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // 连接池遗漏处理
        if (lastState != 64) {
            // A lastState of 64 means the connection was already destroyed or closed, so pool
            // removal is skipped.
            this.pool.remove(this);
        }
        if (null != socket) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            socket.close(WS_PROTOCOL_CLOSE, null);
        }
    }

    /**
     * 开始连接，最外层调用
     */
    @Override
    public synchronized void doConnect(Request request, WebSocketListener connectCallback) {
        // The callback is installed before the branches, so every path (new, reused or still
        // connecting) reports to the latest caller.
        delegate.setDelegate(connectCallback);
        if (state == 0) {
            // State 0 means no socket exists yet; host keeps the URL key of the request.
            host = Helper.urlKey(request.url().toString());
            if (getReconnectCount() > 0) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            getReconnectCount();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String urlHost = request.url().host();
            String tag = Logger2.TAG;
            socket = createSocket(request, webSocketListener);
        } else if (checkState(2)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            setIntoUse();
        } else if (checkState(1)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            if (null != socket) {
                //WebsocketEventListener全局链接过程监听需要全链路关闭
                eventListener.onStart();
                socket.setPingListener(pingListener);
            }
        }
    }

    @Override
    public long idleAtTime() {
        return lastIdleTime;
    }

    /**
     * 是否可以用这个连接
     * 1、查看URL一样
     */
    @Override
    public boolean isAvailable(Uri uri) {
        Uri requestUri; // 原始network基础URI
        String hitPath; // 需要连接的新uri
        String basePath; // 已存在连接的uri
        boolean b = true;
        try {
            // request() comes from AbstractWebSocket and gives the request this connection was
            // opened with.
            requestUri = Uri.parse(request().url().toString());
            // 请求的基础路径
            hitPath = uri.getScheme() + uri.getAuthority() + uri.getPath();
            // 基础路径
            basePath = requestUri.getScheme() + requestUri.getAuthority() + requestUri.getPath();
            StringUtils.join(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.toBinaryString(state), StringDecoder.decode(new byte[]{}, new byte[]{}), hitPath, StringDecoder.decode(new byte[]{}, new byte[]{}), basePath, " ", host);
            String tag = Logger2.TAG;
            // A null connectionPolicy leaves b true, so only path and state decide.
            if (null != connectionPolicy) {
                b = connectionPolicy.isAvailable(uri, requestUri);
            }
            return hitPath.replace(SEPARATOR, "").equals(basePath.replace(SEPARATOR, "")) && (isIdle() || checkState(1)) && b;
        } catch (Exception e) {
            // Any parse or policy exception makes the connection unavailable instead of
            // propagating.
            e.getMessage();
            String tag = Logger2.TAG;
            return false;
        }
    }

    @Override
    public boolean isIdle() {
        return checkState(4);
    }

    /**
     * 获取连接之前，如果是复用连接，需要标记其为使用的
     */
    @Override
    public synchronized void setIntoUse() {
        // Only an idle connection is switched; on one already in use this does nothing.
        if (isIdle()) {
            // 标记活跃IDLE时间到最大
            lastIdleTime = Long.MAX_VALUE;
            // 10 is bits 2 and 8, the same value onOpen sets for a started connection. Bit 8 is
            // what ping requires.
            setState(10);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            this.usageLevel = IN_USE_STATE;
            // The probe runs on the handler's looper. arg1 carries IN_USE_STATE, which becomes the
            // ping payload, so the matching pong confirms the reuse.
            handler.obtainMessage(MSG_DETECT_LATENCY, IN_USE_STATE, 0).sendToTarget();
        }
    }

    /**
     * websocket发送消息
     */
    public boolean send(String mess) {
        // Sending needs bit 2. While connecting or after close, the message is dropped and false
        // returned rather than queued.
        if (null != socket && null != mess && checkState(2)) {
            return socket.send(mess);
        } else {
            return false;
        }
    }

    /**
     * websocket发送消息
     */
    public boolean send(byte[] mess) {
        if (null != socket && null != mess && checkState(2)) {
            return socket.send(ByteString.of(mess));
        } else {
            return false;
        }
    }

    /**
     * 设置回调监听
     */
    public void setWebSocketEventListener(WebSocketEventListener eventListener) {
        // Null becomes WebSocketEventListener.EMPTY, so the eventListener calls below never need a
        // null check.
        if (null == eventListener) {
            this.eventListener = WebSocketEventListener.EMPTY;
        } else {
            this.eventListener = eventListener;
        }
    }

    /**
     * websocket发送ping消息
     */
    public synchronized void ping(String mess) {
        // Within this class only setState(10) sets bits 2 and 8 together, so an idle connection
        // (6) is not pinged here.
        if (null != socket && checkState(2) && checkState(8)) {
            // 心跳包检测
            socket.detectLatency(mess);
        }
    }

    public synchronized void realClose() {
        // Closes with 1000 without touching state or the pool. The state changes only later,
        // through the onClosing and onClosed callbacks.
        socket.close(WS_PROTOCOL_CLOSE, null);
    }

    public synchronized void start() {
        // started is read only by onOpen, so it matters for a socket still connecting.
        if (checkState(1) || checkState(2)) {
            started = true;
        }
    }

    private synchronized void markIdle() {
        if (checkState(2)) {
            long currentTimeMillis = System.currentTimeMillis();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            lastIdleTime = currentTimeMillis;
            int currentState = this.state;
            // 清除BUSY标志并标记为IDLE
            setState(8 & this.state ^ currentState | 4);
        }
    }

    /**
     * 创建Socket，进行IO连接
     */
    public VivoWebSocket createSocket(Request request, okhttp3.WebSocketListener receiver) {
        VivoWebSocket webSocket;
        Random random = new Random();
        // A bufferSize of 0 falls back to the client's ping interval in milliseconds as the fourth
        // VivoWebSocket argument.
        int bufferSize = this.bufferSize == 0 ? options.pingIntervalMillis() : this.bufferSize;
        webSocket = new VivoWebSocket(request, receiver, random, bufferSize);
        // State 1 is set before connect is called.
        setState(1);
        eventListener.onStart();
        webSocket.setPingListener(pingListener);
        webSocket.connect(options);
        return webSocket;
    }

    private VivoWebSocket.PingListener pingListener = new VivoWebSocket.PingListener() {
        @Override
        public void onPing(boolean ping, String payload) {
            // Pings during the reuse probe (usageLevel IN_USE_STATE) are not forwarded to
            // eventListener.
            if (usageLevel != IN_USE_STATE) {
                eventListener.onPing(ping, payload);
            }
        }

        @Override
        public void onPong(String payload) {
            // A non-numeric payload leaves usage at DEFAULT_STATE. In that case only a pending
            // probe (usageLevel still IN_USE_STATE) lets the pong confirm reuse.
            int usage = DEFAULT_STATE;
            try {
                usage = Integer.parseInt(payload);
            } catch (NumberFormatException e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
            }
            eventListener.onPong(payload);
            // 如果状态在已锁住状态，那么释放
            handler.obtainMessage(MSG_PONG, usage, 0).sendToTarget();
            handler.removeMessages(MSG_RECONNECT);
        }
    };

    private Handler.Callback messageCallback = msgObj -> {
        switch (msgObj.what) {
            // 测试连通性
            case MSG_DETECT_LATENCY:
                // latencyTime records when the probe ping was sent.
                latencyTime = System.currentTimeMillis();
                socket.detectLatency(String.valueOf(msgObj.arg1));
                // The reconnect message carries the same arg1. If no pong removes it within
                // RECONNECT_DELAY_MS (300 ms), the socket is replaced.
                handler.sendMessageDelayed(Message.obtain(handler, MSG_RECONNECT, msgObj.arg1, 0), RECONNECT_DELAY_MS);
                break;
            // 收到Pong,更新传入的状态值
            case MSG_PONG:
                synchronized (WebSocket.this) {
                    // 如果订阅收到的是锁住状态
                    if (msgObj.arg1 == IN_USE_STATE || usageLevel == IN_USE_STATE) {
                        if (checkState(1)) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            Integer.toBinaryString(state);
                            String tag = Logger2.TAG;
                        } else {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            Integer.toBinaryString(state);
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            System.currentTimeMillis();
                            String tag = Logger2.TAG;
                            // 第一次连接，设置已连接
                            socket.setListener(WebSocket.this.webSocketListener);
                            eventListener.onStart();
                            eventListener.onOpen(true);
                            delegate.onOpen(1);
                        }
                    }
                    // 每次收到pong之后都要恢复成默认值
                    // 因为pong要做探活
                    usageLevel = DEFAULT_STATE;
                }
                break;
            // 如果到一段时间依然没有更换
            case MSG_RECONNECT:
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                // The new socket replaces the field before the old one is closed, so the old
                // socket's later callbacks fail the current-socket check in webSocketListener and
                // are ignored. createSocket also sets state back to 1.
                usageLevel = DEFAULT_STATE;
                VivoWebSocket ws = socket;
                socket = createSocket(request(), WebSocket.this.webSocketListener);
                if (null != ws) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    ws.close(WS_PROTOCOL_CLOSE, null);
                }
                break;
        }
        return false;
    };

    private okhttp3.WebSocketListener webSocketListener = new okhttp3.WebSocketListener() {

        /**
         * 连接状态修复
         */
        @Override
        public void onOpen(okhttp3.WebSocket webSocket, Response response) {
            // Callbacks from a replaced socket are dropped here and in every handler below.
            if (webSocket != WebSocket.this.socket) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                return;
            }
            // 处于连接中状态时，回调Open
            synchronized (WebSocket.this) {
                // Fresh connect: started decides between in use (10, lastIdleTime at
                // Long.MAX_VALUE) with delegate.onOpen(0), and idle (6, stamped now) for the pool.
                if (checkState(1)) {
                    //第一次连接，setListener的时候对应eventLinstener.onStart的回调，同步onOpen
                    eventListener.onOpen(false);
                    if (started) {
                        lastIdleTime = Long.MAX_VALUE;
                        setState(10);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        Integer.toBinaryString(state);
                        String tag = Logger2.TAG;
                        delegate.onOpen(0);
                    } else {
                        lastIdleTime = System.currentTimeMillis();
                        setState(6);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        Integer.toBinaryString(state);
                        String tag = Logger2.TAG;
                    }
                } else {
                    // An open callback when the state is neither connecting nor idle, such as 16
                    // or 32, destroys the connection.
                    if (isIdle()) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                    } else {
                        destroy();
                    }
                }
            }

            // onConnectSuccess comes from AbstractWebSocket and runs after the state update on
            // every path, including the idle and destroy paths.
            onConnectSuccess();
        }

        @Override
        public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
            if (webSocket == WebSocket.this.socket) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String responseString = readResponseBody(response);
                // Code 0 stands for no response.
                eventListener.onFailure(t, response == null ? 0 : response.code(), responseString);

                boolean reconnect = false;
                try {
                    // A nonzero result from onConnectFailed counts as a reconnect under way, so
                    // nothing is torn down. An exception thrown there counts as no reconnect.
                    reconnect = onConnectFailed(t) != 0;
                } catch (Throwable th) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    th.getMessage();
                    String tag = Logger2.TAG;
                }

                if (!reconnect) {
                    // Skipped if already closed (64). Otherwise 16 is set first, so destroy sees
                    // no bit 1 and skips the 1003 callback but still removes the connection from
                    // the pool; only then does the caller hear of the failure.
                    if (state != 64) {
                        setState(16);
                        destroy();
                        delegate.onFailure(t, response != null ? response.code() : 0, responseString);
                    }
                }

            } else {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (t == null) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                t.getMessage();
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, String text) {
            if (webSocket == WebSocket.this.socket) {
                // cacheEnabled comes from AbstractWebSocket; here it affects only logging, and the
                // message is delivered either way.
                if (!cacheEnabled) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                }
                eventListener.onMessage(text);
                delegate.onMessage(text);
            } else {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
            }
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
            if (webSocket == WebSocket.this.socket) {
                if (!cacheEnabled) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                }
                // A null payload is dropped. Each listener gets its own array from toByteArray.
                if (null != bytes) {
                    eventListener.onMessage(bytes.toByteArray());
                    delegate.onMessage(bytes.toByteArray());
                }
            } else {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
            }
        }

        @Override
        public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
            if (webSocket == WebSocket.this.socket) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                // 32 marks closing. It is replaced by 64 when onClosed arrives.
                setState(32);
                eventListener.onClosing(code, reason);
                delegate.onClosing(code, reason);
            } else {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
            }
        }

        @Override
        public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
            if (webSocket == WebSocket.this.socket) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                // Once this sets 64, a later destroy skips pool removal and sees no bit 1, so it
                // sends no extra 1003 callback.
                setState(64);
                eventListener.onClosed(code, reason);
                delegate.onClosed(code, reason);
            } else {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
            }
        }
    };
}
