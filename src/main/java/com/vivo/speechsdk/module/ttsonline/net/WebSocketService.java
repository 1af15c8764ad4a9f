/*
 * Runs an online text-to-speech WebSocket session: init builds an authenticated request and
 * connects, start sends the start protocol once the socket is open, and stop or destroy send the
 * end protocol and close. Socket and network-monitor callbacks are posted to mHandler, so the
 * listener calls and state changes they cause run on the looper given to the constructor. mStatus
 * moves from not-connected through handshake, open and transmit to stop or destroy, and start
 * parameters wait in mStartBundle until the socket opens. State-changing methods synchronize on
 * the instance, the same lock the closing event takes.
 */
package com.vivo.speechsdk.module.ttsonline.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.util.Logger2;
import app.util.StringUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.INetMonitor;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.NetQualityListener;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.ttsonline.SocketListener;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketService {
    /**
     * Message codes posted to mHandler; EVENT_NET_INFO is public because it is also passed to
     * SocketListener.onEvent as the event id.
     */
    private static final int EVENT = 106;
    private static final int EVENT_CLOSED = 103;
    private static final int EVENT_CLOSING = 102;
    private static final int EVENT_ERROR = 104;
    public static final int EVENT_NET_INFO = 107;
    private static final int EVENT_LOW_QUALITY = 105;
    private static final int EVENT_MSG = 101;
    private static final int EVENT_OPEN = 100;
    /**
     * Codes for stop: TRUE_CLOSE forces a 1002 close even with caching on, FALSE_CLOSE2 skips the
     * end protocol while transmitting, and any other code closes with 1001 when caching is on.
     */
    public static final int FALSE_CLOSE = 101;
    public static final int FALSE_CLOSE2 = 102;
    public static final int TRUE_CLOSE = 100;
    /**
     * Values held in mStatus; a normal session goes 0, 1, 2, 3, then 4 on stop or 5 on destroy.
     */
    public static final int STATUS_NOT_YET_CONNECTED = 0;
    public static final int STATUS_DESTORY = 5;
    public static final int STATUS_HAND_SHAKE = 1;
    public static final int STATUS_OPEN = 2;
    public static final int STATUS_TRANSMIT = 3;
    public static final int STATUS_STOP = 4;
    public static final int DEF_CONNECT_TIMEOUT = 5000;
    /**
     * Fallback for the connection timeout read from the init bundle; MONITOR_DEF_TTS_TIMEOUT is
     * the first TtsDetectPolicy argument in init until start supplies its own.
     */
    public static final int MONITOR_DEF_CONN_TIMEOUT = 2000;
    public static final int MONITOR_DEF_TTS_TIMEOUT = 5000;

    /**
     * Header names for the token, vaid and metaId values that init adds when they are non-empty.
     */
    private static final String HEAD_IMEI = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String HEAD_VAID = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String HEAD_APPID = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final INetFactory mNetFactory;
    private final Handler mHandler;
    private SocketListener mListener;
    private IWebSocket mSocket;
    private Bundle mInitBundle;
    private Bundle mStartBundle;
    /**
     * Volatile because isInit and onMessage read it without holding the lock.
     */
    private volatile int mStatus = STATUS_NOT_YET_CONNECTED;
    /**
     * Read from the init bundle; when true, stop keeps the connection reusable with a 1001 close
     * unless TRUE_CLOSE is passed.
     */
    private boolean mCacheEnable = false;
    /**
     * Stays null unless TTS quality monitoring is enabled in init and the factory supplies a
     * monitor.
     */
    private INetMonitor mNetMonitor;

    //SDK回调内容给业务端
    private Handler.Callback mCallback=new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the handler's looper, so every listener call below happens on that thread in
            // the order the events were posted.
            switch (msg.what) {
                case EVENT_OPEN: {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                    // State is updated first so that the start protocol, if a start bundle is
                    // waiting, is sent before the listener learns of the open.
                    onOpen();
                    mListener.onOpen(msg.arg1);
                    break;
                }
                case EVENT_MSG:
                    onMessage((String) msg.obj);
                    break;
                case EVENT_CLOSING: {
                    synchronized (WebSocketService.this) {
                        // A closing frame is expected after stop, so it is reported only in other
                        // states, as error 15103, which also destroys the session.
                        if (mStatus != STATUS_STOP) {
                            String s = StringDecoder.decode(new byte[]{}, new byte[]{}) + msg.arg1 + StringDecoder.decode(new byte[]{}, new byte[]{}) + toLog(msg.obj);
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String tag = Logger2.TAG;
                            onError(15103, s);
                        }
                    }
                    break;
                }
                case EVENT_CLOSED: {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    toLog(msg.obj);
                    String tag = Logger2.TAG;
                    mListener.onClosed(msg.arg1);
                    break;
                }
                case EVENT_ERROR:
                    onError(msg.arg1, (String) msg.obj);
                    break;
                case EVENT_LOW_QUALITY:
                    mListener.onLowQuality(msg.arg1);
                    break;
                case EVENT_NET_INFO:
                    mListener.onEvent(msg.what, (Bundle) msg.obj);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    };

    /**
     * Network-monitor callbacks are posted to the handler like socket events, so they reach the
     * listener on the same thread.
     */
    private NetQualityListener mQualityListener=new NetQualityListener() {
        @Override
        public void low(int quality) {
            mHandler.obtainMessage(EVENT_LOW_QUALITY, quality, 0).sendToTarget();
        }

        @Override
        public void netInfo(Bundle info) {
            mHandler.obtainMessage(EVENT_NET_INFO, info).sendToTarget();
        }
    };

    //sdk内部回调
    private WebSocketListener mSocketListener=new WebSocketListener() {
        @Override
        public void onOpen(int what) {
            mHandler.obtainMessage(EVENT_OPEN, what, 0).sendToTarget();
        }

        @Override
        public void onMessage(String text) {
            mHandler.obtainMessage(EVENT_MSG, text).sendToTarget();
        }

        // Binary frames are not forwarded; only text frames reach the listener as results.
        @Override
        public void onMessage(byte[] data) {

        }

        @Override
        public void onClosing(int code, String reason) {

            mHandler.obtainMessage(EVENT_CLOSING, code, 0, reason).sendToTarget();
        }

        @Override
        public void onClosed(int code, String reason) {
            mHandler.obtainMessage(EVENT_CLOSED, code, 0, reason).sendToTarget();
        }

        @Override
        public void onFailure(Throwable throwable, int response, String message) {
            // Maps the failure to an error code, falling back to 15102. SocketTimeoutException,
            // UnknownHostException, ProtocolException and SSLException all extend IOException, so
            // they must be tested before the IOException branch; for example an
            // UnknownHostException caused by a TimeoutException gives 15105, and any other
            // UnknownHostException gives 15106.
            int error_code = 15102;
            if (throwable != null) {
                if (throwable instanceof UnknownHostException) {
                    if (throwable.getCause() instanceof TimeoutException) {
                        error_code = 15105;
                    } else {
                        error_code = 15106;
                    }
                } else if (throwable instanceof ProtocolException) {
                    error_code = 15107;
                } else if (throwable instanceof SSLException) {
                    error_code = 15108;
                } else if (throwable instanceof SocketTimeoutException) {
                    error_code = 15110;
                } else if (throwable instanceof IOException) {
                    error_code = 15109;
                }
            }
            Logger2.logE(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}) + error_code + StringDecoder.decode(new byte[]{}, new byte[]{}) + response
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + toLog(message), throwable);
            // The text passed on prefers a detail field parsed from the server message and falls
            // back to the throwable's message.
            mHandler.obtainMessage(EVENT_ERROR, error_code, 0, getErrorString(message, throwable)).sendToTarget();
        }

    };

    /**
     * Does nothing unless init ran. When a monitor exists, startBundle must be non-null because
     * its int value replaces the default TTS timeout in the policy.
     */
    public synchronized void start(Bundle startBundle) {
        if (mStatus == STATUS_NOT_YET_CONNECTED) {
            return;
        }
        mSocket.start();
        if (mNetMonitor != null) {
            mNetMonitor.setPolicy(new TtsDetectPolicy(startBundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})), mInitBundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), MONITOR_DEF_CONN_TIMEOUT)));
            mNetMonitor.monitorStart();
        }
        // The bundle is kept while handshaking too, so onOpen can send it once the socket opens.
        if (mStatus == STATUS_OPEN || mStatus == STATUS_HAND_SHAKE) {
            mStartBundle = startBundle;
        }
        // Moves to transmit only if the start protocol was actually sent.
        if (mStatus == STATUS_OPEN && sendStartProtocol()) {
            setStatus(STATUS_TRANSMIT);
        }
    }

    public boolean isInit() {
        return mStatus == STATUS_OPEN || mStatus == STATUS_HAND_SHAKE || mStatus == STATUS_TRANSMIT;
    }

    public synchronized boolean isDestory() {
        return mStatus == STATUS_DESTORY;
    }

    /**
     * If no net factory was found, returns without changing state, so start, stop and destroy
     * later return early.
     */
    public synchronized void init(Bundle initBundle, SocketListener listener) {
        if (mNetFactory == null) {
            return;
        }
        mInitBundle = initBundle;
        mListener = listener;
        mStatus = STATUS_HAND_SHAKE;
        // newAuth, default true, picks the host selector, the auth headers and the timestamp unit:
        // seconds when true, milliseconds otherwise, e.g. 12345678 ms becomes "12345".
        final boolean newAuth = mInitBundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        boolean enableTtsQuality = mInitBundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        mSocket = mNetFactory.createWebSocket(
                new ConnectionPolicy(), newAuth ? new NewAuthHostSelector() : new OldAuthHostSelector(),
                mHandler.getLooper(), enableTtsQuality && true ? 2 : 1);
        final boolean preload = false;  //预拉连
        mCacheEnable = mInitBundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        String token = mInitBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String vaid = initBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String metaId = initBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String time = newAuth ? String.valueOf(System.currentTimeMillis() / 1000) : String.valueOf(System.currentTimeMillis());

        String url = Protocol.url(mInitBundle, time, newAuth);
        // Retry is always on; preload defaults to false and the ping interval to 0 when the bundle
        // lacks them.
        Req.Builder builder = new Req.Builder().url(url).retryEnable(true).preload(initBundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), preload)).pingInterval(initBundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0)).cacheEnable(mCacheEnable);
        if (newAuth) {
            // The auth headers are signed over the URL and the same timestamp used in it, and are
            // added in the map's insertion order.
            LinkedHashMap<String, String> headers = Protocol.generateAuthHeaders(mInitBundle, StringDecoder.decode(new byte[]{}, new byte[]{}), StringUtils.stripBeforeSeparator(url), time);
            for (String key : headers.keySet()) {
                builder.header(key, headers.get(key));
            }
        }
        if (!TextUtils.isEmpty(token)) {
            builder.header(HEAD_IMEI, token);
        }
        if (!TextUtils.isEmpty(vaid)) {
            builder.header(HEAD_VAID, vaid);
        }
        if (!TextUtils.isEmpty(metaId)) {
            builder.header(HEAD_APPID, metaId);
        }
        // The monitor is registered on the socket and given its listener and default policy before
        // connect, so it covers the connection attempt.
        if (enableTtsQuality) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            mNetMonitor = mNetFactory.getNetMonitor();
            if (mNetMonitor != null) {
                mNetMonitor.register(mSocket);
                mNetMonitor.setListener(mQualityListener);
                mNetMonitor.setPolicy(new TtsDetectPolicy(MONITOR_DEF_TTS_TIMEOUT, initBundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), MONITOR_DEF_CONN_TIMEOUT)));
            }
        }
        // Connects only after every header and the monitor are set up; the result arrives through
        // mSocketListener.
        mSocket.connect(builder.build(), mSocketListener);
    }

    /**
     * From handshake, moves to open and then to transmit if a start bundle is waiting. If stop
     * already ran but a start bundle is still held, start is sent and immediately followed by end.
     */
    public synchronized void onOpen() {
        if (mStatus == STATUS_HAND_SHAKE) {
            setStatus(STATUS_OPEN);
            if (sendStartProtocol()) {
                setStatus(STATUS_TRANSMIT);
            }
        }
        if (mStatus == STATUS_STOP && sendStartProtocol()) {
            sendEndProtocol();
        }
    }

    /**
     * Results arriving after stop are dropped.
     */
    public void onMessage(String msg) {
        if (mStatus == STATUS_STOP) {
            return;
        }
        mListener.onResult(msg);
    }

    /**
     * The listener is told first; destroy then closes the socket and clears queued events, so
     * nothing further from this socket reaches it.
     */
    public void onError(int code, String msg) {
        mListener.onError(code, msg);
        destroy();
    }

    /**
     * The first close depends on the state: a 1002 close while handshaking, a 1001 close while
     * open, or the end protocol while transmitting unless the code is FALSE_CLOSE2. The final
     * close then follows mCacheEnable; e.g. transmitting with caching on and FALSE_CLOSE sends
     * end, then closes with 1001.
     */
    public synchronized void stop(int code) {
        if (mStatus == STATUS_STOP || mStatus == STATUS_NOT_YET_CONNECTED) {
            return;
        }
        if (mStatus == STATUS_HAND_SHAKE) {
            trueClose();
        }
        if (mStatus == STATUS_OPEN) {
            falseClose();
        }
        if (mStatus == STATUS_TRANSMIT && code != FALSE_CLOSE2) {
            sendEndProtocol();
        }
        setStatus(STATUS_STOP);
        if (!mCacheEnable || code == TRUE_CLOSE) {
            trueClose();
        } else {
            falseClose();
        }
        mStartBundle = null;
    }

    public synchronized void destroy() {
        if (mStatus == STATUS_NOT_YET_CONNECTED) {
            return;
        }
        trueClose();
        mStartBundle = null;
        // Drops every queued event so no callback reaches the listener after destroy.
        mHandler.removeCallbacksAndMessages(null);
        setStatus(STATUS_DESTORY);
    }

    public synchronized int getStatus() {
        return mStatus;
    }

    /**
     * A no-op when no socket was created.
     */
    private void sendData(String data) {
        if (mSocket != null) {
            mSocket.send(data);
        }
    }

    /**
     * Returns true only when both the socket and a start bundle exist; the request id is read from
     * the start bundle.
     */
    private boolean sendStartProtocol() {
        if (mSocket != null && mStartBundle != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            String requestId = mStartBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sendData(Protocol.getStartTtsParams(mStartBundle, requestId));
            return true;
        }
        return false;
    }

    /**
     * Requires a held start bundle, so after stop or destroy has cleared it nothing is sent.
     */
    private void sendEndProtocol() {
        if (mSocket != null && mStartBundle != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            sendData(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private void falseClose() {
        if (mSocket != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            mSocket.close(1001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private void trueClose() {
        if (mSocket != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            mSocket.close(1002, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
    /**
     * Null-safe text for log messages.
     */
    public String toLog(Object obj) {
        return obj != null ? obj.toString() : StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Writes only when the value changes.
     */
    private synchronized void setStatus(int status) {
        if (mStatus != status) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            mStatus = status;
        }
    }

    /**
     * Returns the server detail when one can be parsed, otherwise the throwable's message, which
     * is "" for a null throwable.
     */
    public String getErrorString(String string, Throwable throwable) {
        String message = getDetailMessage(string);
        String throwableMessage = getThrowableString(throwable);
        if (TextUtils.isEmpty(message)) {
            return throwableMessage;
        } else {
            return message;
        }
    }

    /**
     * Returns null for empty or non-JSON input; otherwise reads one field and falls back to a
     * second field when the first is empty.
     */
    private String getDetailMessage(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(string);
            String detailMessage = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return TextUtils.isEmpty(detailMessage) ? jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})) : detailMessage;
        } catch (JSONException e) {
        }
        return null;
    }

    private String getThrowableString(Throwable throwable) {
        if (throwable == null) {
            // An empty string rather than null, though getMessage below can itself return null.
            return "";
        } else {
            return throwable.getMessage();
        }
    }

    /**
     * Creates the handler on the given looper and looks up the net factory; when it is found, a
     * DNS lookup starts early for the host matching the auth mode.
     */
    public WebSocketService(Bundle initBundle, Looper looper) {
        mHandler = new Handler(looper, mCallback);
        boolean newAuth = initBundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        mNetFactory = (INetFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (mNetFactory != null) {
            mNetFactory.getDnsFinder().find(newAuth ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
