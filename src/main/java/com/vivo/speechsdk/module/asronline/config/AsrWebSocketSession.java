/*
 * Runs one online speech-recognition session over a WebSocket from the network factory, tracking
 * connection progress in a small state machine. start opens the socket in STARTING. Audio written
 * before the stream is ready is queued in pendingAudio. Once the socket opens and resume has
 * supplied pendingParams, the parameter body is sent, the queue is flushed and the state becomes
 * STREAMING. Socket and network-quality callbacks are reposted as Messages to the Handler built on
 * the constructor's Looper, so MessageCallback reaches AsrCallback on that Looper's thread. stop,
 * cancel, stopWithCode and finish end the session with different close codes and final states.
 */
package com.vivo.speechsdk.module.asronline.config;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.util.Logger2;
import app.util.StringUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.asr.SessionTracker;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.INetMonitor;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.NetQualityListener;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.asronline.AsrCallback;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transport-state shell for the online ASR session. It wraps the
 * factory-created WebSocket, holds connection-only state, and notifies the
 * callback through the same Handler that receives all socket events.
 */
public class AsrWebSocketSession {

    /**
     * Session states: IDLE before start or when no factory exists, STARTING while connecting,
     * CONNECTED once open, STREAMING after the parameter body is sent, then one of the three end
     * states.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_STREAMING = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_CANCELED = 5;
    public static final int STATE_FINISHED = 6;

    /**
     * Default first-result and silence timeouts in milliseconds, used to build AsrDetectPolicy
     * when params give no silence timeout.
     */
    public static final int POLICY_FIRST_TIMEOUT = 5000;
    public static final int POLICY_SILENCE_TIMEOUT = 2000;

    /**
     * These share values with the private codes below: MSG_OPEN equals MSG_OPENED and MSG_MESSAGE
     * equals MSG_TEXT, so messages the socket listener posts under the public names reach the
     * matching private cases.
     */
    public static final int MSG_OPEN = 100;
    public static final int MSG_MESSAGE = 101;
    public static final int MSG_NET_INFO = 107;

    /**
     * Passed as arg1 of MSG_EVENT when the first audio chunk is sent, and treated by stopWithCode
     * as the normal-end code.
     */
    public static final int RESULT_OK = 100;

    /**
     * Handler message codes: 100 to 104 come from socket events, 105 from the quality monitor and
     * 106 from the first sent audio chunk.
     */
    private static final int MSG_OPENED = 100;
    private static final int MSG_TEXT = 101;
    private static final int MSG_CLOSING = 102;
    private static final int MSG_CLOSED = 103;
    private static final int MSG_FAILURE = 104;
    private static final int MSG_LOW_QUALITY = 105;
    private static final int MSG_EVENT = 106;

    private static final String SPARE_TEXT = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String HEADER_NAME_A = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String HEADER_NAME_B = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String HEADER_NAME_C = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private final INetFactory netFactory;
    /**
     * Bound to the constructor's Looper with MessageCallback, so every listener callback runs on
     * that thread whatever thread raised the event.
     */
    private final Handler handler;
    private INetMonitor netMonitor;
    private IWebSocket socket;
    private AsrCallback listener;
    private Bundle params;
    /**
     * Holds chunks written before STREAMING, in write order; created fresh by each start call.
     */
    private ConcurrentLinkedDeque<byte[]> pendingAudio;
    /**
     * Set by resume while STARTING or CONNECTED. It must be non-null for the body or the end
     * marker to be sent, and is cleared by stop, cancel, finish and stopWithCode.
     */
    private Bundle pendingParams;
    /**
     * Volatile because deliverResult and reportError read it without taking the session lock.
     */
    private volatile int state = STATE_IDLE;
    /**
     * Read from params in start; stopWithCode uses it to pick close code 1001 instead of 1002 for
     * a non-OK stop.
     */
    private boolean cacheEnabled = false;
    /**
     * Zero means no chunk has been sent since the socket last opened; MSG_OPENED resets it so the
     * first-audio event can fire again.
     */
    private volatile long firstAudioTime = 0;
    /**
     * Counts chunks handed to the socket; resume resets it to zero.
     */
    private int sentCount = 0;
    private Handler.Callback callback = new MessageCallback();
    private NetQualityListener qualityListener = new NetQualityHandler();
    private WebSocketListener socketListener = new SocketListener2();

    /**
     * Creates the Handler first so socket events always have a target. It then asks the factory's
     * DNS finder to resolve one of two hosts, chosen by the sign flag in args.
     */
    public AsrWebSocketSession(Bundle args, Looper looper) {
        this.handler = new Handler(looper, callback);
        boolean signRequired = args.getBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), true);
        netFactory = (INetFactory) ModuleManager.getInstance().getFactory(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        // Without a factory no DNS lookup is done, and start later returns at once, leaving the
        // session IDLE.
        if (netFactory != null) {
            netFactory
                    .getDnsFinder()
                    .find(signRequired
                            ? StringDecoder.decode(new byte[]{},
                            new byte[]{})
                            : StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        }
    }

    /**
     * True for any state between start and an end state.
     */
    private boolean isInProgress() {
        return state == STATE_CONNECTED || state == STATE_STARTING || state == STATE_STREAMING;
    }

    /**
     * Sends queued chunks in FIFO order through sendAudio, so they are counted and can trigger the
     * first-audio event.
     */
    private void flushPendingAudio() {
        if (!pendingAudio.isEmpty()) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            pendingAudio.size();
            String tag = Logger2.TAG;
            byte[] audio;
            while ((audio = pendingAudio.poll()) != null) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                audio.toString();
                String audioTag = Logger2.TAG;
                sendAudio(audio);
            }
        }
    }

    /**
     * Sends the end-of-audio text frame. The pendingParams check means no end marker is sent for a
     * stream whose parameters were never set.
     */
    private void sendEndMarker() {
        if (socket != null && pendingParams != null) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            socket.send(StringDecoder.decode(new byte[]{},
                    new byte[]{}).getBytes());
        }
    }

    /**
     * Sends the JSON body built from pendingParams and reports whether it was sent. Callers move
     * to STREAMING only on true, because audio must follow the parameters on the wire.
     */
    private boolean sendPendingParams() {
        if (socket != null && pendingParams != null) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            socket.send(AsrRequestBuilder.buildJsonBody(pendingParams));
            return true;
        }
        return false;
    }

    /**
     * Detaches this socket from the quality monitor and stops it; a no-op when start never
     * obtained a monitor.
     */
    private void releaseNetMonitor() {
        if (netMonitor != null) {
            netMonitor.unregister(socket);
            netMonitor.monitorStop();
        }
    }

    /**
     * Close code 1001 is the WebSocket "going away" status.
     */
    private void closeWithGoingAway() {
        if (socket != null) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            socket.close(1001, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * Close code 1002 is the WebSocket "protocol error" status.
     */
    private void closeWithProtocolError() {
        if (socket != null) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            socket.close(1002, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * Called on the Handler thread when the socket opens. A STARTING session becomes CONNECTED,
     * and if resume already supplied parameters it also streams and flushes the queue. For
     * example, resume then three writeAudio calls while connecting leave three chunks queued; on
     * open the body goes first, then the three chunks in order.
     */
    public synchronized void resumePending() {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String tag = Logger2.TAG;
        if (state == STATE_STARTING) {
            setState(STATE_CONNECTED);
            if (sendPendingParams()) {
                setState(STATE_STREAMING);
                flushPendingAudio();
            }
        }
        // A session stopped or canceled before the socket opened still gets its parameters and end
        // marker sent if pendingParams is set; a stopped one also gets its queued audio first.
        if (state == STATE_STOPPED && sendPendingParams()) {
            flushPendingAudio();
            sendEndMarker();
        }
        if (state == STATE_CANCELED && sendPendingParams()) {
            sendEndMarker();
        }
    }

    /**
     * Builds the signed request and connects. The state becomes STARTING before the socket exists
     * so that writeAudio calls made meanwhile are queued, not dropped.
     */
    public synchronized void start(Bundle bundle, AsrCallback listener) {
        if (netFactory == null) {
            return;
        }
        this.params = bundle;
        this.listener = listener;
        pendingAudio = new ConcurrentLinkedDeque<>();
        state = STATE_STARTING;
        cacheEnabled = params.getBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), false);
        String extraA = bundle.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String extraB = bundle.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String extraC = bundle.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        boolean signRequired = params.getBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), true);
        // With signing the timestamp is in seconds, otherwise in milliseconds; it feeds both the
        // query string and the signed headers.
        String signState = signRequired
                ? String.valueOf(System.currentTimeMillis() / 1000L)
                : String.valueOf(System.currentTimeMillis());
        String url = AsrRequestBuilder.buildSignedQuery(params, signState, signRequired);
        // Retry is enabled, the ping interval defaults to 0 when params lack it, and caching
        // follows cacheEnabled.
        Req.Builder request = new Req.Builder()
                .url(url)
                .retryEnable(true)
                .pingInterval(params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0))
                .cacheEnable(cacheEnabled);
        // Signed headers are computed from the URL with stripBeforeSeparator applied and added in
        // the map's insertion order.
        if (signRequired) {
            LinkedHashMap<String, String> signedHeaders = AsrRequestBuilder.buildSignedParams(params, StringUtils.stripBeforeSeparator(url), signState);
            for (String key : signedHeaders.keySet()) {
                request.header(key, signedHeaders.get(key));
            }
        }
        // Each optional extra header is added only when its value is neither null nor empty.
        if (!TextUtils.isEmpty(extraA)) {
            request.header(HEADER_NAME_A, extraA);
        }
        if (!TextUtils.isEmpty(extraB)) {
            request.header(HEADER_NAME_B, extraB);
        }
        if (!TextUtils.isEmpty(extraC)) {
            request.header(HEADER_NAME_C, extraC);
        }
        int mode = params.getInt(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        // Modes 3 and 5 connect without the network quality monitor
        if (mode != 3 && mode != 5) {
            params.getBoolean(StringDecoder.decode(new byte[]{},
                    new byte[]{}), false);
            // Other modes always use socket type 2, and only on this path does the network monitor
            // get the socket, the quality listener and a detect policy.
            socket = netFactory.createWebSocket(
                    new AsrConnectionPolicy(),
                    signRequired ? new AsrBackupHostSelector() : new AsrHostSelector(),
                    handler.getLooper(),
                    2
            );
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            netMonitor = netFactory.getNetMonitor();
            if (netMonitor != null) {
                netMonitor.register(socket);
                netMonitor.setListener(qualityListener);
                // The first-result timeout is fixed at 5000 ms here; resume replaces the policy
                // with one whose first timeout comes from its bundle.
                netMonitor.setPolicy(new AsrDetectPolicy(
                        POLICY_FIRST_TIMEOUT,
                        params.getInt(StringDecoder.decode(new byte[]{},
                                new byte[]{}), POLICY_SILENCE_TIMEOUT)
                ));
            }
            Req req = request.build();
            // Tracks the session with code 1000 just before connecting, on both paths.
            SessionTracker.getInstance().track(1000);
            socket.connect(req, socketListener);

        } else {
            boolean altSocketType = params.getBoolean(StringDecoder.decode(new byte[]{},
                    new byte[]{}), false);
            // Modes 3 and 5 pick socket type 1, or 2 when the flag in params is set. The monitor
            // is fetched but not registered or given a listener.
            int type = 1;
            if (altSocketType) {
                type = 2;
            }
            socket = netFactory.createWebSocket(
                    new AsrConnectionPolicy(),
                    signRequired ? new AsrBackupHostSelector() : new AsrHostSelector(),
                    handler.getLooper(),
                    type
            );
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            netMonitor = netFactory.getNetMonitor();
            Req req = request.build();
            SessionTracker.getInstance().track(1000);
            socket.connect(req, socketListener);
        }
    }

    /**
     * Final teardown: sends an end marker only if already streaming, closes with 1002 and drops
     * queued audio and parameters. FINISHED is set even when the session was IDLE or already
     * finished.
     */
    public synchronized void finish() {
        if (state != STATE_IDLE && state != STATE_FINISHED) {
            releaseNetMonitor();
            if (state == STATE_STREAMING) {
                sendEndMarker();
            }
            closeWithProtocolError();
            pendingAudio.clear();
            pendingParams = null;
        }
        setState(STATE_FINISHED);
    }

    /**
     * Ends audio input. A socket still connecting is closed with 1002 and an open but idle one
     * with 1001. A streaming socket only gets the end marker and stays open, so final results can
     * still arrive before the server closes.
     */
    public synchronized void stop() {
        if (state != STATE_IDLE && state != STATE_FINISHED) {
            releaseNetMonitor();
            if (state == STATE_STARTING) {
                closeWithProtocolError();
            }
            if (state == STATE_CONNECTED) {
                closeWithGoingAway();
            }
            if (state == STATE_STREAMING) {
                sendEndMarker();
            }
            setState(STATE_STOPPED);
            pendingParams = null;
        }
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized boolean isFinished() {
        return state == STATE_FINISHED;
    }

    /**
     * Only writes when the value changes, so repeated transitions to the same state are no-ops.
     */
    private synchronized void setState(int newState) {
        if (state != newState) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            state = newState;
        }
    }

    /**
     * The first chunk after an open records its time and posts MSG_EVENT with RESULT_OK, so the
     * listener's onEvent runs later on the Handler thread, not inside this call.
     */
    private void sendAudio(byte[] bytes) {
        if (firstAudioTime == 0) {
            firstAudioTime = System.currentTimeMillis();
            handler.obtainMessage(MSG_EVENT, RESULT_OK, 0).sendToTarget();
        }
        if (socket != null) {
            sentCount++;
            socket.send(bytes);
        }
    }

    /**
     * Routes a chunk by state. STREAMING sends it at once. STARTING queues it. CONNECTED sends the
     * parameters and the queue before the chunk when parameters exist, and otherwise queues it.
     * IDLE and FINISHED ignore it.
     */
    public synchronized void writeAudio(byte[] bytes) {
        if (state != STATE_IDLE && state != STATE_FINISHED) {
            if (state == STATE_CONNECTED) {
                if (sendPendingParams()) {
                    setState(STATE_STREAMING);
                    flushPendingAudio();
                    sendAudio(bytes);
                } else {
                    pendingAudio.add(bytes);
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    pendingAudio.size();
                    String tag = Logger2.TAG;
                }
            } else if (state == STATE_STARTING) {
                pendingAudio.add(bytes);
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                pendingAudio.size();
                String tag = Logger2.TAG;
            } else if (state == STATE_STREAMING) {
                sendAudio(bytes);
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                int length = bytes.length;
                String tag = Logger2.TAG;
            } else {
                // In STOPPED or CANCELED the chunk is discarded.
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String tag = Logger2.TAG;
            }
        }
    }

    /**
     * Starts an utterance on an existing session. It supplies the parameters that gate streaming
     * and restarts the quality monitor with a first timeout from the bundle.
     */
    public synchronized void resume(Bundle bundle) {
        if (state != STATE_IDLE && state != STATE_FINISHED) {
            sentCount = 0;
            // This dereferences socket unguarded, so resume needs a session whose start got a
            // factory and created the socket.
            socket.start();
            if (netMonitor != null) {
                netMonitor.setPolicy(new AsrDetectPolicy(
                        bundle.getInt(StringDecoder.decode(new byte[]{},
                                new byte[]{})),
                        params.getInt(StringDecoder.decode(new byte[]{},
                                new byte[]{}), POLICY_SILENCE_TIMEOUT)));
                netMonitor.monitorStart();
            }
            // Parameters are kept only before streaming starts; in STOPPED or CANCELED the bundle
            // is not stored.
            if (state == STATE_CONNECTED || state == STATE_STARTING) {

                pendingParams = bundle;
            }
            // While STARTING the body waits for resumePending to send it when the socket opens.
            if (state == STATE_CONNECTED) {
                if (sendPendingParams()) {
                    setState(STATE_STREAMING);
                    flushPendingAudio();
                }
            }
        }
    }

    /**
     * Runs on the Handler thread without the lock; results arriving after cancel are dropped, and
     * those after stop are still delivered.
     */
    public void deliverResult(String text) {
        if (state != STATE_CANCELED) {
            listener.onResult(text);
        }
    }

    /**
     * Abandons the session: sends an end marker if streaming, closes with 1001, drops queued
     * audio, and from then on deliverResult hides results.
     */
    public synchronized void cancel() {
        if (state != STATE_IDLE && state != STATE_FINISHED) {
            releaseNetMonitor();
            if (state == STATE_STREAMING) {
                sendEndMarker();
            }
            closeWithGoingAway();
            pendingAudio.clear();
            pendingParams = null;
            setState(STATE_CANCELED);
        }
    }

    /**
     * Like stop, but the socket is always closed. A non-OK code with caching enabled closes with
     * 1001; every other case closes with 1002.
     */
    public synchronized void stopWithCode(int code) {
        if (state != STATE_IDLE && state != STATE_FINISHED) {
            releaseNetMonitor();
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            if (state == STATE_STREAMING) {
                sendEndMarker();
            }
            pendingParams = null;
            if (cacheEnabled && code != RESULT_OK) {
                closeWithGoingAway();
            } else {
                closeWithProtocolError();
            }
            setState(STATE_STOPPED);
        }
    }

    /**
     * Prefers the message field parsed from a JSON reason; otherwise falls back to the throwable's
     * message, which is empty for a null throwable and may be null if the throwable has none.
     */
    public String pickErrorText(String text, Throwable throwable) {
        String msg = parseJsonMessage(text);
        if (TextUtils.isEmpty(msg)) {
            msg = throwableText(throwable);
        }
        return msg;
    }

    /**
     * Returns null for null or empty text, text that is not JSON, or JSON lacking the field.
     */
    private String parseJsonMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text).getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        } catch (JSONException e) {
            return null;
        }
    }

    private String throwableText(Throwable throwable) {

        return throwable == null ? "" : throwable.getMessage();
    }

    /**
     * Null becomes a fixed fallback string so log text never contains a null reference.
     */
    public String toText(Object obj) {

        return obj == null ? StringDecoder.decode(new byte[]{},
                new byte[]{}) : obj.toString();
    }

    /**
     * Dispatches reposted events on the Handler thread. It returns false, so the Handler's own
     * handleMessage also runs after each case.
     */
    public class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            String message;
            switch (msg.what) {
                // Clearing firstAudioTime lets the first chunk on this connection fire the
                // first-audio event again. resumePending then sends any waiting parameters and
                // audio.
                case MSG_OPENED:
                    firstAudioTime = 0;
                    listener.onOpen(msg.arg1);
                    resumePending();
                    break;
                case MSG_TEXT:
                    deliverResult((String) msg.obj);
                    break;
                // The server starting a close is reported as error 15103, with the close code and
                // reason text in the message.
                case MSG_CLOSING: {
                    message = StringDecoder.decode(new byte[]{},
                            new byte[]{}) + msg.arg1 + StringDecoder.decode(new byte[]{}, new byte[]{}) + toText(msg.obj);
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String tag = Logger2.TAG;
                    reportError(15103, message);
                    break;
                }
                // A normal close reports only the close code to the listener.
                case MSG_CLOSED: {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    toText(msg.obj);
                    String tag = Logger2.TAG;
                    listener.onClosed(msg.arg1);
                    break;
                }
                // arg1 holds the mapped error code from SocketListener2.onFailure and obj holds
                // the chosen error text.
                case MSG_FAILURE:
                    reportError(msg.arg1, (String) msg.obj);
                    break;
                case MSG_LOW_QUALITY:
                    listener.onLowQuality(msg.arg1);
                    break;
                case MSG_EVENT:
                    listener.onEvent(msg.arg1, null);
                    break;
                // The event id passed on is the message code itself, 107, with the monitor's info
                // bundle.
                case MSG_NET_INFO:
                    listener.onEvent(msg.what, (Bundle) msg.obj);
            }
            return false;
        }
    }

    /**
     * After stop or cancel an error is reported as a close, so callers that ended the session see
     * no error. Otherwise the monitor is released, onError fires and finish closes the socket and
     * sets FINISHED.
     */
    public void reportError(int errorCode, String errorText) {
        if (state == STATE_STOPPED || state == STATE_CANCELED) {
            listener.onClosed(errorCode);
            return;
        }
        releaseNetMonitor();
        listener.onError(errorCode, errorText);
        finish();
    }

    /**
     * Monitor callbacks may come from any thread, so both are reposted to the Handler rather than
     * calling the listener directly.
     */
    public class NetQualityHandler implements NetQualityListener {
        @Override
        public void low(int quality) {
            handler.obtainMessage(MSG_LOW_QUALITY, quality, 0).sendToTarget();
        }

        @Override
        public void netInfo(Bundle info) {
            handler.obtainMessage(MSG_NET_INFO, info).sendToTarget();
        }
    }

    /**
     * Turns socket events into Handler messages; apart from onFailure it does no work on the
     * socket's thread.
     */
    public class SocketListener2 implements WebSocketListener {
        @Override
        public void onOpen(int networkType) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            // Posted under MSG_OPEN, which has the same value as MSG_OPENED, so MessageCallback
            // handles it as the open event.
            handler.obtainMessage(MSG_OPEN, networkType, 0).sendToTarget();
        }

        @Override
        public void onClosing(int code, String reason) {
            handler.obtainMessage(MSG_CLOSING, code, 0, reason).sendToTarget();
        }

        @Override
        public void onClosed(int code, String reason) {
            handler.obtainMessage(MSG_CLOSED, code, 0, reason).sendToTarget();
        }

        @Override
        public void onMessage(String text) {
            handler.obtainMessage(MSG_MESSAGE, text).sendToTarget();
        }

        /**
         * Binary frames produce no event; only text frames reach the callback.
         */
        @Override
        public void onMessage(byte[] bytes) {

        }

        @Override
        public void onFailure(Throwable throwable, int code, String reason) {
            // Map the failure cause to a connection error code
            int errorCode = 15102;
            // The order matters: every specific type checked here is an IOException subclass, so
            // the IOException branch only catches the rest. For example, a SocketTimeoutException
            // maps to 15110, not 15109. A null or non-IO throwable keeps 15102.
            if (throwable != null) {
                if (throwable instanceof UnknownHostException) {
                    if (throwable.getCause() instanceof TimeoutException) {
                        errorCode = 15105;
                    } else {
                        errorCode = 15106;
                    }
                } else if (throwable instanceof ProtocolException) {
                    errorCode = 15107;
                } else if (throwable instanceof SSLException) {
                    errorCode = 15108;
                } else if (throwable instanceof SocketTimeoutException) {
                    errorCode = 15110;
                } else if (throwable instanceof IOException) {
                    errorCode = 15109;
                }
            }
            // Taken so the state cannot change between the check and the choice of message type.
            synchronized (AsrWebSocketSession.this) {
                // While not stopped the failure becomes MSG_FAILURE, which goes through
                // reportError and normally ends the session with onError.
                if (state != STATE_STOPPED) {
                    String message = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    message = message + errorCode;
                    message = message + StringDecoder.decode(new byte[]{}, new byte[]{});
                    message = message + code;
                    message = message + StringDecoder.decode(new byte[]{}, new byte[]{});
                    message = message + (!TextUtils.isEmpty(reason) ? parseJsonMessage(reason) : throwableText(throwable));
                    Logger2.log(StringDecoder.decode(new byte[]{},
                            new byte[]{}), message);
                    handler.obtainMessage(MSG_FAILURE, errorCode, 0, pickErrorText(reason, throwable))
                            .sendToTarget();
                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    // These results are unused; only the posted message below has an effect.
                    if (TextUtils.isEmpty(reason)) {
                        toText(throwable);
                    } else {
                        parseJsonMessage(reason);
                    }
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                    // After a stop a failure is reported as a close carrying the mapped error
                    // code, so the listener gets onClosed instead of onError.
                    handler.obtainMessage(MSG_CLOSED, errorCode, 0, pickErrorText(reason, throwable)).sendToTarget();
                }
            }
        }
    }
}
