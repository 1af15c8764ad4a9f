/*
 * Adapts an online text-to-speech session to ITTSService by driving a WebSocketService and turning
 * its JSON replies into AudioInfo frames for the caller's listener. init combines the caller's
 * bundle with the constructor's base bundle and may connect early. start combines again, resets
 * per-session counters, then connects and starts the socket. Replies arrive through
 * SocketEventAdapter, which checks the result code and session id, decodes each Base64 frame,
 * tracks text positions and progress, and forwards results through ServiceListenerProxy, which
 * drops calls while no listener is set. A MSG_TIMEOUT handler message is rearmed on each accepted
 * frame and raises error 40113 if replies stop; errors, terminal statuses, stop and destroy all
 * cancel it.
 */
package com.vivo.speechsdk.module.ttsonline;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import app.util.Logger2;
import app.util.SdkSettings;
import app.util.StringUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;
import com.vivo.speechsdk.module.ttsonline.net.TtsExtraServer;
import com.vivo.speechsdk.module.ttsonline.net.WebSocketService;

import bundles.BundleMerger;
import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * start must follow init, because connectSocket writes into initParams, which only init assigns.
 */
public class OnlineTtsService implements ITTSService {

    private static final String LOG_TAG = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String ENCODED_KEY = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    /**
     * 获取超时
     */
    private static final int MSG_TIMEOUT = 200;

    /**
     * Watchdog delay read in start, default 5000 ms; onOpen arms the watchdog only when this is
     * nonzero.
     */
    private int timeoutMillis;
    /**
     * Read from the start parameters; onResult ignores a reply whose unique id is non-empty and
     * differs from this one.
     */
    private String sessionId;

    /**
     * Text position where the next frame begins; reset to 0 in start and moved to each frame's end
     * position in onResult.
     */
    private int beginPos = 0;
    /**
     * Encoding code copied into every AudioInfo; read in start with default 1.
     */
    private int encodeType = 1;
    /**
     * Set on destroy or on a socket error, so connectSocket builds a fresh WebSocketService
     * instead of reusing the old one; volatile so a write from a callback is visible to later
     * calls.
     */
    private volatile boolean closed = false;
    /**
     * Reset in start and kept across replies that omit the count, because optInt falls back to the
     * current value.
     */
    private int totalFrames = 0;

    /**
     * Base settings from the constructor, combined into both the init and start bundles.
     */
    private Bundle configBundle;
    /**
     * The caller's init bundle itself, held by reference; read by connectSocket, uploadText and
     * getSupportSpeakers, and written to by connectSocket.
     */
    private Bundle initParams;
    /**
     * Replaced on each start; every outward callback ends up here.
     */
    private TTSServiceListener listener;
    private WebSocketService webSocketService;
    private INetFactory netFactory;
    private String supportSpeakers;
    private Handler handler;
    private boolean debugMode;
    private SocketListener socketListener = new SocketEventAdapter();
    /**
     * Limits reportSession to one event per start.
     */
    private boolean eventSent = false;
    private Handler.Callback handlerCallback = new TimeoutHandlerCallback();
    private TTSServiceListener proxyListener = new ServiceListenerProxy();


    /**
     * Timeout messages run on the given looper, and connectSocket builds the socket service on the
     * same looper. Debug mode, which enables logResponse, is on when either the speech context or
     * the SDK settings request it.
     */
    public OnlineTtsService(Bundle baseConfig, Looper looper) {
        this.configBundle = baseConfig;
        handler = new Handler(looper, handlerCallback);
        debugMode = ModuleManager.getInstance().getSpeechContext().debug ||
                SdkSettings.getInstance().debugEnabled;
    }

    /**
     * Builds a new socket service only when none exists or the last one closed, then merges params
     * and the reconnect flag into initParams and (re)initialises the service with the shared
     * socket listener. Synchronized so overlapping init, connect and start calls cannot each
     * create a service.
     */
    private synchronized void connectSocket(Bundle params, String clientId, boolean autoReconnect) {
        if (webSocketService == null || closed) {
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            String tag = Logger2.TAG;
            webSocketService = new WebSocketService(params, handler.getLooper());
        }
        // When params is initParams itself (from init or connect) this changes nothing; from start
        // it carries the session parameters into initParams for later connects.
        initParams.putAll(params);
        // The flag goes into initParams, not params: init and connect pass true, start passes
        // false.
        initParams.putBoolean(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), autoReconnect);
        webSocketService.init(initParams, socketListener);
    }

    @Override
    public void connect() {
        // Nothing to connect with before init has stored its parameters.
        if (initParams == null) {
            return;
        }
        connectSocket(initParams, StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), true);
    }

    @Override
    public void destroy() {
        // The watchdog is cancelled first so it cannot fire against a destroyed socket.
        handler.removeMessages(MSG_TIMEOUT);
        if (webSocketService != null) {
            webSocketService.destroy();
            // Only set when a service existed; the next connectSocket then creates a new one.
            closed = true;
        }
    }

    @Override
    public int init(Bundle config) {
        initParams = config;
        BundleMerger.merge(initParams, configBundle);
        if (initParams.getBoolean(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), false)) {
            connectSocket(initParams, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), true);
        }
        if (initParams.getBoolean(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), false)) {
            // Fetched here once and cached; getSupportSpeakers queries again only while the cache
            // is empty.
            supportSpeakers = getSupportSpeakers();
        }
        return 0;
    }

    @Override
    public int start(Bundle params, TTSServiceListener serviceListener) {
        // The session bundle is combined with both the base and the init configuration before any
        // value is read from it.
        BundleMerger.merge(params, configBundle);
        BundleMerger.merge(params, initParams);
        listener = serviceListener;
        beginPos = 0;
        totalFrames = 0;
        eventSent = false;
        timeoutMillis = params.getInt(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), 5000);
        encodeType = params.getInt(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), 1);
        // Must come before the start call below, since it creates webSocketService if missing.
        connectSocket(params, StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), false);
        sessionId = params.getString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );
        String tag = Logger2.TAG;
        webSocketService.start(params);
        // Status 0 goes to the listener as event 10015 right after the socket start call returns.
        notifyStatus(0);
        return 0;
    }

    @Override
    public void stop() {
        // Caller stops use action 101; onResult stops with 100 on a server error and 102 on the
        // final frame.
        closeSocket(101);
    }

    @Override
    public void uploadText(String textInfo, long flowId) {
        // Each upload uses a new TtsExtraServer with the init parameters.
        new TtsExtraServer().uploadText(initParams, textInfo, flowId);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * 是否正在播放
     */
    @Override
    public boolean isSpeaking() {
        // Always false; no playback state is kept here.
        return false;
    }

    @Override
    public String getSupportSpeakers() {
        if (TextUtils.isEmpty(supportSpeakers)) {
            supportSpeakers = new TtsExtraServer().getSupportSpeakers(initParams);
        }
        return supportSpeakers;
    }

    /**
     * Percent of text spoken, rounded up and capped at 99 until status 2, so 100 appears only for
     * the final frame. Example: end 7 of 9 gives ceil(77.8) = 78; end 9 of 9 with status 1 gives
     * 99. A zero length returns 0 first, even for status 2.
     */
    public int computeProgress(int endPos, int textLength, int status) {
        if (textLength == 0) {
            return 0;
        }
        if (status == 2) {
            return 100;
        }
        // Dividing by a double keeps the fraction for ceil instead of truncating it.
        int progress = (int) Math.ceil(endPos * 100 / (textLength * 1.0));
        if (progress >= 100) {
            progress = 99;
        }
        return progress;
    }

    /**
     * Debug-only; parses the reply and, when the nested object holds a non-empty field, overwrites
     * that field before rendering. Parse errors are caught here and do not affect onResult's own
     * parsing.
     */
    public void logResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject errData = jsonObject.optJSONObject(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            if (errData != null) {
                String text = errData.optString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                if (!TextUtils.isEmpty(text)) {
                    errData.put(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                }
            }
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            jsonObject.toString();
            String tag = Logger2.TAG;
        } catch (JSONException e) {
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            String tag = Logger2.TAG;
        }
    }

    /**
     * Cancels the watchdog and asks the socket to stop with the given action; the socket part is
     * skipped if none was created.
     */
    public void closeSocket(int action) {
        handler.removeMessages(MSG_TIMEOUT);
        if (webSocketService != null) {
            webSocketService.stop(action);
        }
    }

    /**
     * Sends event 10015 straight to listener, not through the proxy, with a fixed string entry and
     * the status; silent when no listener is set.
     */
    private void notifyStatus(int status) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            bundle.putInt(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), status);
            listener.onEvent(10015, bundle);
        }
    }

    /**
     * Sends event 10008 with the request and flow ids on the first reply of a session that carries
     * a non-empty id; eventSent, cleared in start, blocks the rest.
     */
    public void reportSession(String advisorUnique, String flowId) {
        if (!eventSent&& !TextUtils.isEmpty(advisorUnique)) {
            eventSent = true;
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), advisorUnique);
            bundle.putString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), flowId);
            proxyListener.onEvent(10008, bundle);
        }
    }

    /**
     * Splits the position text into two integers: the first plus one becomes the end position, the
     * second the total text length. Example: parts 4 and 20 give {5, 20, 20}. Any other shape is
     * logged and yields {0, 0, 0}; non-numeric parts throw NumberFormatException to the caller.
     */
    public int[] parseSliceInfo(String targetPos) {
        int[] result = new int[]{0, 0, 0};
        String[] positions = null;
        if (!TextUtils.isEmpty(targetPos)) {
            positions = targetPos.split(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        }
        if (positions != null && positions.length == 2) {
            result[0] = Integer.valueOf(positions[0]) + 1;
            result[1] = Integer.valueOf(positions[1]);
            result[2] = Integer.valueOf(positions[1]);
        } else {
            Logger2.log(LOG_TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + targetPos);
        }
        return result;
    }

    /**
     * Maps socket callbacks to service events; all outward calls go through proxyListener.
     */
    public class SocketEventAdapter implements SocketListener {

        @Override
        public void onOpen(int code) {
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            String tag = Logger2.TAG;
            // Arms the watchdog only when the socket reports status 3 and a timeout is set;
            // removing first keeps a single pending message.
            if (webSocketService != null && webSocketService.getStatus() == 3 && timeoutMillis != 0) {
                handler.removeMessages(MSG_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMillis);
            }
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), code);
            // Event 10011 carries the open code.
            proxyListener.onEvent(10011, bundle);
        }

        @Override
        public void onError(int code, String msg) {
            handler.removeMessages(MSG_TIMEOUT);
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            String tag = Logger2.TAG;
            proxyListener.onError(code, msg);
            closed = true;
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), msg);
            bundle.putInt(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), code);
            proxyListener.onEvent(10007, bundle);
        }

        @Override
        public void onEvent(int action, Bundle bundle) {
            // Only socket action 107 is passed on, as event 10014 with the socket's bundle; other
            // actions are dropped.
            if (action == 107) {
                proxyListener.onEvent(10014, bundle);
            }
        }

        @Override
        public void onLowQuality(int networkQuality) {
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), networkQuality);
            // Event 10013 carries the network quality value.
            proxyListener.onEvent(10013, bundle);
        }

        @Override
        public void onResult(String response) {
            if (debugMode) {
                logResponse(response);
            }
            try {
                int code;
                String message, advisorUnique, flowId;
                JSONObject jsonObject = new JSONObject(response);
                code = jsonObject.optInt(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                message = jsonObject.optString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                advisorUnique = jsonObject.optString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                if (code != 0) {
                    StringBuilder errMsg = new StringBuilder().append(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                    errMsg.append(code);
                    errMsg.append(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                    errMsg.append(message);

                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    );
                    String tag = Logger2.TAG;

                    proxyListener.onError(15104, errMsg.toString());
                    Bundle bundle = new Bundle();
                    bundle.putInt(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), code);
                    bundle.putString(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), message);
                    proxyListener.onEvent(10010, bundle);
                    // Clears every pending handler message, not only the watchdog, before
                    // stopping.
                    handler.removeCallbacksAndMessages(null);
                    closeSocket(100);
                    return;
                }
                String content = jsonObject.optString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Only a mismatch between two non-empty ids rejects the reply; if either is empty
                // the reply is accepted.
                if (!TextUtils.isEmpty(advisorUnique) && !TextUtils.isEmpty(sessionId) && !sessionId.equals(advisorUnique)) {
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    );
                    StringUtils.join(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), sessionId, StringDecoder.decode(new byte[]{}, new byte[]{}), advisorUnique);
                    String tag = Logger2.TAG;
                    return;
                }
                String requestId = jsonObject.optString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                flowId = jsonObject.optString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                totalFrames = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), totalFrames);
                reportSession(requestId, flowId);
                // Each accepted reply restarts the watchdog, so the timeout measures the gap
                // between replies rather than the whole session.
                handler.removeMessages(MSG_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMillis);
                JSONObject result = new JSONObject(content);
                int status = result.optInt(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                String frame = result.optString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                String position = result.optString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                int trunkId = result.optInt(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                int trunks = result.optInt(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                AudioInfo audioInfo = AudioInfo.obtion();
                audioInfo.mStatus = status;
                // An empty frame still yields an AudioInfo with null data and length 0, so status
                // and progress reach the listener.
                if (TextUtils.isEmpty(frame)) {
                    audioInfo.mFrame = null;
                    audioInfo.mFrameLength = 0;
                } else {
                    // A fixed substring is stripped before Base64 decoding.
                    String filterStr = frame.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    audioInfo.mFrame = Base64.decode(filterStr, Base64.DEFAULT);
                    audioInfo.mFrameLength = audioInfo.mFrame.length;
                }
                audioInfo.mEncodeType = encodeType;
                audioInfo.mSlice = trunkId;
                int[] posData = parseSliceInfo(position);
                // The begin position is the previous frame's end, then beginPos advances, so
                // frames cover adjacent spans. Example: ends 5 then 12 give spans 0 to 5 and 5 to
                // 12.
                audioInfo.mBeginPos = beginPos;
                audioInfo.mEndPos = posData[0];
                audioInfo.mTotalTextLength = posData[1];
                audioInfo.mTotalFrameLength = totalFrames;
                beginPos = posData[0];
                audioInfo.mProgress = computeProgress(posData[0], posData[1], status);
                // Statuses 2 and 3 end the stream: the socket stops with action 102 and the
                // watchdog is cancelled before the last frame is delivered.
                if (audioInfo.mStatus == 2 || audioInfo.mStatus == 3) {
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    );
                    StringUtils.join(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), trunkId, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), trunks, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), status);
                    String tag = Logger2.TAG;
                    closeSocket(102);
                    handler.removeMessages(MSG_TIMEOUT);
                }
                proxyListener.onAudioInfo(audioInfo);
            } catch (JSONException e) {
                // Malformed replies are only printed; no error reaches the listener and the
                // watchdog is left as it was.
                e.printStackTrace();
            }
        }

        @Override
        public void onClosed(int code) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            handler.removeMessages(MSG_TIMEOUT);
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            proxyListener.onEvent(10004, bundle);
            proxyListener.onEvent(10007, bundle);
        }
    }

    /**
     * Runs on the handler's looper when no reply arrived within timeoutMillis.
     */
    public class TimeoutHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                if (listener != null) {
                    // Error 40113 goes straight to the listener with no message, then the socket
                    // stops with action 100.
                    listener.onError(40113, null);
                }
                closeSocket(100);
            }
            // Returning false lets the Handler also call its own handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    }

    /**
     * Forwards to whichever listener is current at call time; calls arriving while it is null are
     * dropped.
     */
    public class ServiceListenerProxy implements TTSServiceListener {

        @Override
        public void onAudioInfo(AudioInfo audioInfo) {
            if (listener != null) {
                listener.onAudioInfo(audioInfo);
            }
        }

        @Override
        public void onError(int code, String message) {
            if (listener != null) {
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                );
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                listener.onError(code, message);
            }
        }

        @Override
        public void onEvent(int what, Bundle extras) {
            if (listener != null) {
                listener.onEvent(what, extras);
            }
        }
    }
}
