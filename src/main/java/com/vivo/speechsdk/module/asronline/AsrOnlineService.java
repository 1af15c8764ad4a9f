/*
 * Adapts a WebSocket-based online recognition session to the IASRService interface. init combines
 * its bundle with the constructor bundle and builds a session. start merges the start, constructor
 * and init bundles, reads a timeout, a result mode and a session id, then starts and resumes the
 * session. Session callbacks arrive in EngineCallback, which turns them into numbered events,
 * errors and ResultInfo objects and passes them through ListenerForwarder to the listener given to
 * init. A Handler on the supplied looper holds a delayed timeout message, which reports an error
 * and stops the session unless a later result, cancel or destroy removes it first.
 */
package com.vivo.speechsdk.module.asronline;


import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.asr.ASRServiceListener;
import com.vivo.speechsdk.module.api.asr.IASRService;
import com.vivo.speechsdk.module.api.asr.ResultInfo;
import com.vivo.speechsdk.module.api.asr.UpdateHotwordListener;
import com.vivo.speechsdk.module.asronline.config.AsrWebSocketSession;

import bundles.BundleMerger;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrOnlineService implements IASRService {
    /**
     * Lifecycle values: state starts at STATE_IDLE, init sets STATE_READY and destroy sets
     * STATE_DESTROYED. init acts only from IDLE or DESTROYED, so a repeated init while ready is
     * ignored but still returns 0.
     */
    private static final int STATE_READY = 1;
    private static final int STATE_DESTROYED = 5;
    private static final int STATE_IDLE = 0;

    /**
     * Saved by init, merged into every start bundle, and used to build each replacement session.
     */
    private Bundle initBundle;
    private Bundle startBundle;

    private static final String SUB_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private ASRServiceListener listener;
    /**
     * Every engine callback goes through this forwarder, so callbacks arriving before init, or
     * with a null listener, are dropped.
     */
    private ASRServiceListener listenerForwarder = new ListenerForwarder();
    private Bundle config;
    private AsrCallback engineCallback = new EngineCallback();
    private Handler handler;
    private Handler.Callback handlerCallback = new TimeoutHandlerCallback();
    private AsrWebSocketSession engine;
    /**
     * Volatile because isInit reads it without holding the lock.
     */
    private volatile int state = STATE_IDLE;
    private String lastSessionId = "";
    /**
     * Set by destroy and by any session error; start then builds a fresh session instead of
     * reusing the old one.
     */
    private volatile boolean needRecreate = false;
    /**
     * Read from the start bundle with a default of 1. Mode 0 passes the whole JSON text and may
     * stop on error code 9. Mode 2 arms the timeout on a last partial result that has text.
     */
    private int resultMode;
    private int timeoutMs;
    private static final int MSG_TIMEOUT = 101;

    public AsrOnlineService(Bundle config, Looper looper) {
        this.config = config;
        // This handler and its looper are shared. Each session is built on the same looper, and
        // the timeout message is posted here.
        this.handler = new Handler(looper, handlerCallback);
    }

    @Override
    public synchronized void cancel() {
        // Removes the pending timeout so no late 30203 error follows. The session is kept and is
        // not flagged for recreation.
        handler.removeMessages(MSG_TIMEOUT);
        if (this.engine != null) {
            this.engine.cancel();
        }
    }

    @Override
    public synchronized void destroy() {
        handler.removeMessages(MSG_TIMEOUT);
        if (this.engine != null) {
            // finish plus the recreate flag forces the next start to build a new session. The
            // DESTROYED state lets init run again.
            this.engine.finish();
            needRecreate = true;
        }
        state = STATE_DESTROYED;
    }

    @Override
    public void feedAudioData(byte[] audio, int size) {
        // Not synchronized, and size is ignored, so the whole array is written. Audio fed before
        // init is dropped.
        if (this.engine != null) {
            this.engine.writeAudio(audio);
        }
    }

    @Override
    public synchronized int init(Bundle config, ASRServiceListener asrServiceListener) {
        if (this.state == STATE_IDLE || this.state == STATE_DESTROYED) {
            this.initBundle = config;
            this.listener = asrServiceListener;
            BundleMerger.merge(initBundle, this.config);
            // The session is built from the init bundle after the constructor bundle has been
            // merged into it.
            this.engine = new AsrWebSocketSession(initBundle, handler.getLooper());
            // When this boolean in the init bundle is true, the session is started at once with
            // the init bundle, before any start call.
            if (initBundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String prefix = Logger2.TAG;
                engine.start(this.initBundle, this.engineCallback);
            }
            // A session was just created, so any earlier recreate request no longer applies.
            this.needRecreate = false;
            this.state = STATE_READY;
        }
        return 0;
    }

    @Override
    public boolean isInit() {
        return this.state == STATE_READY;
    }

    @Override
    public synchronized int start(Bundle config) {
        this.startBundle = config;
        // Merge order is constructor bundle first, then init bundle. How conflicts resolve depends
        // on BundleMerger.
        BundleMerger.merge(this.startBundle, this.config);
        BundleMerger.merge(this.startBundle, this.initBundle);
        // config is the same object as startBundle, so these reads see values added by the merges.
        // Absent keys give 5000 ms, mode 1 and an empty session id.
        this.timeoutMs = config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 5000);
        this.resultMode = config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        // Results of the filtered type that carry a different non-empty session id are dropped in
        // onResult.
        this.lastSessionId = config.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // A replacement session uses the init bundle, not the start bundle. The start bundle only
        // reaches it through start and resume below.
        if (this.engine == null || this.needRecreate) {
            this.engine = new AsrWebSocketSession(initBundle, handler.getLooper());
            this.needRecreate = false;
        }
        this.engine.start(this.startBundle, this.engineCallback);
        this.engine.resume(this.startBundle);
        // Event 10009 is sent on the calling thread right after resume, whether or not the session
        // has opened yet.
        notifyStarted();
        return 0;
    }

    @Override
    public synchronized void stop() {
        // Unlike cancel, stop leaves any pending timeout message in place.
        if (this.engine != null) {
            this.engine.stop();
        }
    }

    @Override
    public synchronized void updateHotWord(Bundle config, UpdateHotwordListener updateHotwordListener) {
        // A new HotwordService is made for each call, independent of the session or state. The
        // caller's bundle is merged with the constructor bundle first.
        HotwordService service = new HotwordService();
        BundleMerger.merge(config, this.config);
        service.fetchHotwords(config, updateHotwordListener);
    }

    private void notifyStarted() {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        // The event carries one string entry and an int entry set to 0.
        listenerForwarder.onEvent(10009, bundle);
    }

    public Bundle getStartBundle() {
        return startBundle;
    }

    /**
     * Reads listener without synchronization. Each callback is skipped when no listener has been
     * set by init.
     */
    public class ListenerForwarder implements ASRServiceListener {
        @Override
        public void onError(int errCode, String reason) {
            if (listener != null) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String prefix = Logger2.TAG;
                listener.onError(errCode, reason);
            }
        }

        @Override
        public void onEvent(int eventId, Bundle bundle) {
            if (listener != null)
                listener.onEvent(eventId, bundle);
        }

        @Override
        public void onResult(ResultInfo result) {
            if (listener != null)
                listener.onResult(result);
        }
    }

    public class EngineCallback implements AsrCallback {
        @Override
        public void onClosed(int symbol) {
            Bundle ret2 = new Bundle();
            ret2.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), symbol);
            listenerForwarder.onEvent(10003, ret2);
            listenerForwarder.onEvent(10004, ret2);
        }

        @Override
        public void onError(int errCode, String errInfo) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String prefix = Logger2.TAG;
            listenerForwarder.onError(errCode, errInfo);
            needRecreate = true;

            Bundle msgBundle = new Bundle();
            msgBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), errInfo);
            msgBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), errCode);
            listenerForwarder.onEvent(10004, msgBundle);
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            if (eventType == 100) {
                listenerForwarder.onEvent(10011, params);
            } else if (eventType == 107) {
                listenerForwarder.onEvent(10014, params);
            }
        }

        @Override
        public void onLowQuality(int CQI) {
            Bundle cqiBundle = new Bundle();
            cqiBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), CQI);
            listenerForwarder.onEvent(10008, cqiBundle);
        }

        @Override
        public void onOpen(int symbol) {
            Bundle ret2 = new Bundle();
            ret2.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), symbol);
            listenerForwarder.onEvent(10010, ret2);
        }

        @Override
        public void onResult(String json) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                Logger2.logE(StringDecoder.decode(new byte[]{}, new byte[]{}), "", e);
                jsonObject = null;
            }

            if (jsonObject == null) {
                return;
            }

            // The filter below drops a result only when it has a non-empty session id that differs
            // from lastSessionId and its message type matches one fixed value. For example, if
            // start had no session id, lastSessionId is empty, so every result of that type
            // carrying an id is dropped.
            String msgType = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String sessionId = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // 丢弃会话 ID 与当前会话不符的结果
            if (!TextUtils.isEmpty(sessionId)
                    && !lastSessionId.equals(sessionId)
                    && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(msgType)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String prefix = Logger2.TAG;
                return;
            }

            String action = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // optInt yields 0 when the code field is missing.
            int err_code = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String err_info = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String result = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // This action sends the result text as event 10002. Handling then continues, so the
            // checks below still run.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                Bundle startBundle = new Bundle();
                startBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
                listenerForwarder.onEvent(10002, startBundle);
            }
            // For this action, an err_info different from the compared value is reported as error
            // 15104 and event 10001, and the session is stopped with code 100. Otherwise the
            // session is stopped with the server's own code.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(err_info)) {
                    StringBuilder errString = new StringBuilder();
                    errString.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    errString.append(err_code);
                    errString.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(err_info);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String prefix = Logger2.TAG;
                    listenerForwarder.onError(15104, errString.toString());
                    Bundle msgBundle = new Bundle();

                    msgBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                    msgBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), err_code);
                    msgBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), err_info);
                    listenerForwarder.onEvent(10001, msgBundle);

                    setEngineParam(100);
                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String prefix = Logger2.TAG;
                    setEngineParam(err_code);
                }

                // Clears every message on this handler, including a pending timeout, because no
                // more results are expected after this action.
                handler.removeCallbacksAndMessages(null);
                return;
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                int type = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                JSONObject jResult = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                boolean is_last = jResult.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String merge_text = jResult.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

                // The object is recycled straight after onResult returns, so listeners see it only
                // during the callback.
                ResultInfo info = ResultInfo.obtain();
                info.mVadCode = type;
                info.mIsLast = is_last;
                info.mCode = err_code;
                info.mFrom = 1;

                // Partial results. In mode 0, error code 9 or a last flag marks the result last
                // and stops with 100; for example, code 9 with is_last false still gives mIsLast
                // true. In other modes, a last result arms the timeout in mode 2 when it has
                // merged text, and otherwise stops with the type value.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(msgType)) {
                    if (resultMode == 0) {
                        info.mResType = 0;
                        if (err_code == 9 || info.mIsLast) {
                            info.mIsLast = true;
                            setEngineParam(100);
                        }
                    } else {
                        info.mResType = 1;
                        if (is_last) {
                            if (resultMode == 2 && !TextUtils.isEmpty(merge_text)) {
                                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMs);
                            } else {
                                setEngineParam(type);
                            }
                        }
                    }
                }

                // Final results cancel any armed timeout and stop the session with the result's
                // type value.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(msgType)) {
                    info.mResType = 2;
                    handler.removeMessages(MSG_TIMEOUT);
                    setEngineParam(type);
                }

                // Mode 0 passes the raw message text; other modes pass only the inner result
                // object.
                if (resultMode == 0) {
                    info.mResultJson = json;
                } else {
                    info.mResultJson = jResult.toString();
                }
                listenerForwarder.onResult(info);
                info.recycle();
            }
        }
    }

    /**
     * Synchronized with the public methods so that stop codes from callbacks and the timeout do
     * not interleave with start or destroy. It does nothing when there is no session.
     */
    public synchronized void setEngineParam(int needsStop) {
        if (this.engine != null) {
            this.engine.stopWithCode(needsStop);
        }
    }

    /**
     * Runs on the service looper. It reports 30203 with a null reason straight to the listener,
     * then stops the session with code 100. Returning false lets Handler's own handleMessage run
     * too.
     */
    public class TimeoutHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                if (listener != null) {
                    listener.onError(30203, null);
                }
                setEngineParam(100);
            }
            return false;
        }
    }
}
