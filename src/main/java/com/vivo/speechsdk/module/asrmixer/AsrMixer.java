package com.vivo.speechsdk.module.asrmixer;

import event.EventReporter;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.asr.ASRServiceListener;
import com.vivo.speechsdk.module.api.asr.IASRService;
import com.vivo.speechsdk.module.api.asr.ResultInfo;
import com.vivo.speechsdk.module.api.asr.UpdateHotwordListener;
import com.vivo.speechsdk.module.api.coder.ICoderFactory;
import com.vivo.speechsdk.module.api.coder.IEncoder;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.INetworkState;
import com.vivo.speechsdk.module.api.net.NetConstants;
import com.vivo.speechsdk.module.api.session.ISessionFactory;
import com.vivo.speechsdk.module.api.session.ISessionManager;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedDeque;

import codec.StringDecoder;

import org.json.JSONObject;

public class AsrMixer implements IASRService, ASRServiceListener {
    // -- Engine switch state machine --
    private static final int NO_SWITCH = -1;           // No switch in progress
    private static final int SWITCH_PENDING = 0;       // Waiting for first result to decide which engine to keep
    private static final int SWITCHED_OFFLINE = 1;
    private static final int SWITCHED_ONLINE = 2;

    // -- Trigger reason constants for switchToOffline() --
    private static final int REASON_NET_WEAK = 100;

    private static final String DEFAULT_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final int MAX_BUFFER_MS = 500;
    private IEncoder encoder;
    private int timeoutMs;
    private boolean encodeEnabled;
    private INetworkState networkState;
    private ISessionManager sessionManager;
    private int appendMode;

    // -- Constants --
    private static final int MSG_START_OFFLINE = 102;       // Starts the fallback engine with the buffered audio after stop()
    private static final int BYTES_PER_MB = 1024 * 1024;
    private static final int MIN_AVAIL_MB = 200;             // Minimum free memory to allow init
    private static final int ERROR_CODE_MIN = 15000;          // Error codes forwarded only while the online engine is active
    private static final int ERROR_CODE_MAX = 15999;
    private final UpdateHotwordListener hotwordListener = new HotwordCallback();
    private ASRServiceListener listener;
    private Handler handler;
    private IASRService primaryService;                      // Online engine, fed with encoded audio
    private IASRService fallbackService;                     // Fallback engine, used when network is weak or the online engine fails
    private volatile IASRService activeService;              // Currently delegated engine (points to primaryService or fallbackService)
    private volatile int engineType;                              // Requested engine policy
    private final Object lock = new Object();
    private int state = 0;                                   // 0-初始状态，1-初始化中，2-初始化完成
    private boolean started = false;

    // -- Audio buffering & result merging for engine switch rollback --
    // Audio fed to the online engine in hybrid mode, kept for replay into the fallback engine on a switch
    private final ConcurrentLinkedDeque<byte[]> audioBuffer = new ConcurrentLinkedDeque<>();

    // -- Cached params from start() for starting the fallback engine at switch time --
    private Bundle startParams;

    // -- Cached params from init() --
    private Bundle initParams;

    // -- Engine type & hotword --
    private Bundle hotwordParams;

    // Last result received from the online engine
    private final ResultInfo lastResult = new ResultInfo();

    private int lastResultOffset;                             // position value of the last online result, used for audio buffer trimming

    private int resultMode = 1;

    private volatile boolean resultsSuppressed;           // true = results are not forwarded to the listener

    private volatile int switchState = NO_SWITCH;         // NO_SWITCH / SWITCH_PENDING / source of the kept engine
    private boolean onlineHotwordUpdated;
    private boolean offlineHotwordUpdated;

    private Handler.Callback messageCallback = new HandlerCallback();

    public AsrMixer(Looper looper) {
        this.handler = new Handler(looper, messageCallback);
    }

    @Override
    public void feedAudioData(byte[] bytes, int length) {
        if (activeService == primaryService) {
            if (isHybridMode()) {
                this.audioBuffer.add(Arrays.copyOf(bytes, length));
            }
            if (encodeEnabled && encoder != null) {
                bytes = encoder.encode(bytes, length);
            }
            if (bytes != null) {
                activeService.feedAudioData(bytes, bytes.length);
                dispatchSessionEvent(3, 3, bytes);
            } else {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } else {
            // Fallback engine active: flush buffered audio in hybrid mode, then feed directly without encoding
            if (isHybridMode()) {
                flushAudioBuffer(activeService);
            }
            activeService.feedAudioData(bytes, length);
        }
    }

    /**
     * Creates the online and fallback engines and initializes the one chosen by network state and free memory.
     *
     * @param params   init parameters from client
     * @param listener callback receiving engine results and errors
     * @return 0 on success, 11000 when no encoder is available, otherwise the engine's init error code
     */
    @Override
    public int init(Bundle params, ASRServiceListener listener) {
        state = 1;
        this.listener = listener;
        this.primaryService = (IASRService) ModuleManager.getInstance().getService(StringDecoder.decode(new byte[]{}, new byte[]{}), params, handler.getLooper());
        engineType = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (engineType == 5) {
            this.fallbackService = (IASRService) ModuleManager.getInstance().getService(StringDecoder.decode(new byte[]{}, new byte[]{}), params, handler.getLooper());
        } else {
            this.fallbackService = (IASRService) ModuleManager.getInstance().getService(StringDecoder.decode(new byte[]{}, new byte[]{}), params, handler.getLooper());
        }
        INetFactory netFactory = (INetFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (netFactory != null) {
            this.networkState = netFactory.createNetworkState();
        }
        ISessionFactory sessionFactory = (ISessionFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (sessionFactory != null) {
            this.sessionManager = sessionFactory.getASRSessionManager();
        }

        ICoderFactory coderFactory = (ICoderFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (coderFactory != null) {
            encoder = coderFactory.createEncoderService(params);
            if (encoder != null) {
                encoder.init(params);

                int resMode = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                StringDecoder.decode(new byte[]{}, new byte[]{});

                int initRes = 0;

                if (resMode != 1 && networkState.isSignalStrengthGood() == false) {
                    if (engineType == 5 || hasEnoughMemory()) {
                        boolean netAvailable = networkState.isNetworkAvailable();
                        EventReporter.getInstance().reportOfflineReason(netAvailable ? 3 : 1);
                        activeService = fallbackService;
                    } else {
                        activeService = primaryService;
                    }

                } else {
                    activeService = primaryService;
                }

                this.initParams = params;
                initRes = activeService.init(params, this);

                // Online engine active: try the fallback engine if online init failed.
                // Fallback engine active: init the online engine as well.
                if (activeService == primaryService) {
                    if (initRes != 0 && resMode == 0) {
                        initRes = fallbackService.init(params, this);
                    }
                } else {
                    primaryService.init(params, this);
                }

                synchronized (lock) {
                    // Only upgrade if the mixer was not destroyed meanwhile.
                    if (initRes == 0 && this.state == 1) {
                        this.state = 2;
                    } else if (this.state == 1) {
                        this.state = 0;
                    }
                }
                return initRes;
            }
        }
        state = 0;
        return 11000;
    }

    @Override
    public boolean isInit() {
        int current = state;
        return current == 2 || current == 1;
    }

    @Override
    public void updateHotWord(Bundle params, UpdateHotwordListener listener) {
        this.hotwordParams = params;
        this.onlineHotwordUpdated = false;
        this.offlineHotwordUpdated = false;
        applyHotword(params, listener);
    }

    @Override
    public int start(Bundle params) {
        if (state != 2) {
            return 30001;
        }
        this.startParams = params;
        appendMode = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        timeoutMs = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 5000);
        encodeEnabled = params.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        resultMode = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        if (params.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            engineType = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        params.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        StringDecoder.decode(new byte[]{}, new byte[]{});

        resetState(true);
        resultsSuppressed = false;
        switchState = NO_SWITCH;

        int initRes = 0;

        switch (engineType) {
            case 2:
            case 6:
                activeService = fallbackService;
                break;

            case 1:
                activeService = primaryService;
                break;
            default:
                if (networkState.isSignalStrengthGood()) {
                    activeService = primaryService;
                } else {
                    boolean netAvailable = networkState.isNetworkAvailable();
                    if (fallbackService.isInit()) {
                        EventReporter.getInstance().reportOfflineReason(netAvailable ? 3 : 1);
                        activeService = fallbackService;
                        break;
                    } else  if (engineType == 5 || hasEnoughMemory()) {
                        EventReporter.getInstance().reportOfflineReason(netAvailable ? 3 : 1);
                        activeService = fallbackService;
                    } else {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        activeService = primaryService;
                        break;
                    }

                    initRes = activeService.init(initParams, this);

                    if (initRes != 0) {
                        notifyInitError(initRes);
                        return initRes;
                    }
                }

        }


        if (activeService.isInit() == false)
            initRes = activeService.init(initParams, this);

        if (initRes == 0) {
            applyHotword(hotwordParams, hotwordListener);
            initRes = activeService.start(params);
            if (initRes == 0) {
                started = true;
            }
        }

        if (activeService == fallbackService && isHybridMode()) {
            notifyStage(9);
        }

        return initRes;
    }

    @Override
    public void cancel() {
        if (started) {
            started = false;
            resetState(true);
            activeService.cancel();
        }
    }

    @Override
    public void stop() {
        if (started == false) return;
        started = false;
        if (activeService == primaryService && isHybridMode()) {
            if (TextUtils.isEmpty(lastResult.mResultJson)
                    && audioBuffer.size() > 0) {
                if (resultMode == 2 || resultsSuppressed) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    switchState = SWITCH_PENDING;
                    handler.sendEmptyMessage(MSG_START_OFFLINE);
                }
            }

        }

        activeService.stop();
    }

    @Override
    public void destroy() {
        synchronized (lock) {
            state = 0;
            handler.removeMessages(MSG_START_OFFLINE);

            resetState(true);
            if (primaryService != null) {
                primaryService.destroy();
            }
            if (fallbackService != null) {
                fallbackService.destroy();
            }
            if (encoder != null) {
                encoder.release();
            }
        }
    }

    @Override
    public void onError(int errCode, String message) {
        if (this.listener == null) return;

        // Error from the online engine in hybrid mode — attempt offline fallback, suppress error.
        if (activeService == primaryService && isHybridMode() &&
                    started && trySwitchToOffline(true, 102) == 0) {
                return;
        }

        boolean isNetError = errCode >= ERROR_CODE_MIN && errCode <= ERROR_CODE_MAX;
        if (isNetError) {
            if (activeService == primaryService) {
                listener.onError(errCode, message);
            }
        } else {
            listener.onError(errCode, message);
        }
    }

    @Override
    public void onEvent(int type, Bundle bundle) {
        if (this.listener == null) return;

        if (type == 10004) {
            if (switchState != NO_SWITCH) {
                if (switchState == SWITCHED_OFFLINE) {
                    if (bundle != null)
                        listener.onEvent(type, bundle);
                } else if (switchState == SWITCHED_ONLINE || switchState == 3) {
                    if (bundle == null)
                        listener.onEvent(type, bundle);
                }
            } else if (activeService == primaryService) {
                if (bundle != null)
                    listener.onEvent(type, bundle);
            } else {
                if (bundle == null) {
                    listener.onEvent(type, bundle);
                }
            }

        } else if (type == 10008) {
            trySwitchToOffline(false, bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));

        } else if (type == 10009 && (switchState == SWITCH_PENDING || switchState == SWITCHED_OFFLINE)) {
            return;

        } else {
            listener.onEvent(type, bundle);
        }
    }

    /**
     * Handles ASR result callback from the active (primary or fallback) engine.
     * Handles engine switch state transitions and result merging.
     */
    @Override
    public void onResult(ResultInfo resultInfo) {
        String otherSourceLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
        // First result after the fallback engine was started from stop(): keep the engine that answered first.
        if (switchState == SWITCH_PENDING) {
            int from = resultInfo.mFrom;
            if (from == 1) {
                switchState = from;
                if (fallbackService.isInit()) {
                    fallbackService.cancel();
                }

            } else {
                switchState = from;
                primaryService.cancel();
                if (listener != null) {
                    Bundle bdl = new Bundle();
                    bdl.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    listener.onEvent(10009, bdl);
                }
            }

        }

        // Drop results from the engine that was not kept.
        if (switchState != -1) {
            int from = resultInfo.mFrom;
            if (switchState != from) {
                String fromString = from == 1 ?
                        StringDecoder.decode(new byte[]{}, new byte[]{}) :
                        otherSourceLabel;
                String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), fromString);
                return;
            }
        }


        ResultInfo result = resultInfo;

        // Online engine: remember the result and trim buffered audio.
        // Fallback engine: merge with the last online result.
        if (activeService == primaryService) {

            lastResult.mVadCode = result.mVadCode;
            lastResult.mCode = result.mCode;
            lastResult.mIsLast = result.mIsLast;
            lastResult.mResType = result.mResType;
            lastResult.mResultJson = result.mResultJson;

            int endTime = parseResultCode(result.mResultJson);
            trimBufferedAudio(endTime);
            lastResultOffset = endTime;

        } else {

            result = mergeResult(resultInfo);
        }

        if (listener != null && resultsSuppressed == false) {
            listener.onResult(result);
        }


        if (result.mIsLast) {
            handler.removeMessages(MSG_START_OFFLINE);
            if (resultMode == 2) {
                boolean isFinal = result.mFrom != 1
                        || lastResult.mResType == 2;
                resetState(isFinal);
            } else {
                resetState(true);
            }
        }

        if (result != resultInfo && result != lastResult)
            result.recycle();
    }

    // ========== Helper Methods ==========

    /**
     * Starts the fallback engine and makes it the active one.
     *
     * @param merge  true to cancel the online engine before starting the fallback engine,
     *               false to cancel it only after the fallback engine started
     * @param reason switch reason code
     * @return 0 on success, otherwise an error code
     */
    private int switchToOffline(boolean merge, int reason) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        NetConstants.reason(reason);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (merge) {
            primaryService.cancel();
        }

        int initRes = 0;
        if (fallbackService.isInit() == false) {
            if (hasEnoughMemory()) {
                initRes = fallbackService.init(initParams, this);
            } else {
                initRes = 30125;
            }
        }
        if (initRes == 0) {
            initRes = fallbackService.start(startParams);
            if (initRes == 0) {
                activeService = fallbackService;
                if (!merge) {
                    primaryService.cancel();
                }
                reportStatus(reason);
                notifyStage(10);
            } else {
                notifyInitError(initRes);
            }
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            notifyInitError(initRes);
        }
        return initRes;
    }

    /**
     * Triggers a switch from online to offline engine if conditions are met.
     * Returns 30001 if switch prerequisites are not satisfied.
     */
    private int trySwitchToOffline(boolean merge, int reason) {

        if (fallbackService != null && activeService == primaryService && started && isHybridMode()) {
            return switchToOffline(merge, reason);
        }
        return 30001;
    }

    private void reportStatus(int reason) {
        switch (reason) {
            case REASON_NET_WEAK:
                EventReporter.getInstance().reportOfflineReason(5);
                break;
            case 101:
                EventReporter.getInstance().reportOfflineReason(2);
                break;
            case 102:
                EventReporter.getInstance().reportOfflineReason(4);
                break;
            case 103:
                EventReporter.getInstance().reportOfflineReason(3);
                break;
        }
    }

    /**
     * Drops buffered audio chunks already covered by online results.
     *
     * @param endBufferIndex position value found in the result JSON
     */
    private void trimBufferedAudio(int endBufferIndex) {
        synchronized (audioBuffer) {
            if (audioBuffer.isEmpty() || endBufferIndex <= lastResultOffset) {
                return;
            }
            if (endBufferIndex > lastResultOffset) {
                for (int i = 0; i < endBufferIndex - lastResultOffset; ++i) {
                    if (audioBuffer.isEmpty() == false) {
                        audioBuffer.removeFirst();
                    } else {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }

    private void notifyInitError(int errCode) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), errCode);
            listener.onEvent(10001, bundle);
        }
    }

    /**
     * Returns true when the engine type is 5 or 3.
     * In this mode, online errors are recoverable via offline switch.
     */
    private boolean isHybridMode() {
        return engineType == 5 || engineType == 3;
    }

    /**
     * Merges a result from the fallback engine with the last result saved from the online engine.
     *
     * @param result newly received result from engine
     * @return merged result, the saved online result if it was final, or the new result if nothing was saved
     */
    private ResultInfo mergeResult(ResultInfo result) {
        if (lastResult == null) {
            return result;
        }
        if (lastResult.mIsLast) {
            return lastResult;
        }
        if (TextUtils.isEmpty(lastResult.mResultJson)) {
            return result;
        }
        ResultInfo mergedResult = ResultInfo.obtain();
        mergedResult.mIsLast = result.mIsLast;
        mergedResult.mResType = result.mResType;
        mergedResult.mCode = result.mCode;
        mergedResult.mVadCode = result.mVadCode;
        try {
            JSONObject lastJson = new JSONObject(lastResult.mResultJson);
            JSONObject newJson = new JSONObject(result.mResultJson);

            String lastFinal = lastJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String lastInter = lastJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            String newRec = newJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int newRecL = newJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

            newJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lastResultOffset + newRecL);

            if (appendMode == 0) {
                newJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lastFinal + newRec);
            } else {
                newJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lastFinal + lastInter + newRec);
            }
            mergedResult.mResultJson = newJson.toString();

        } catch (Exception e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            mergedResult.mResultJson = result.mResultJson;
        }
        return mergedResult;
    }


    /**
     * Flushes all buffered audio bytes from {@link #audioBuffer} through the given engine.
     * Called when the fallback engine is active or being started.
     */
    public void flushAudioBuffer(IASRService asr) {
        synchronized (audioBuffer) {
            if (audioBuffer.isEmpty() == false) {
                byte[] buffer;
                while ((buffer = audioBuffer.poll()) != null) {
                    asr.feedAudioData(buffer, buffer.length);
                }
            }
        }
    }

    private void resetState(boolean resultSuppressed) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        synchronized (audioBuffer) {
            audioBuffer.clear();
        }
        lastResultOffset = 0;
        lastResult.mResType = -1;
        lastResult.mIsLast = false;
        lastResult.mResultJson = "";
        lastResult.mCode = 0;
        lastResult.mVadCode = 0;

        this.resultsSuppressed = resultSuppressed;
    }

    /**
     * Parses the position value from a result JSON string.
     *
     * @param resultJson raw JSON result string
     * @return position value, or 0 if the JSON cannot be parsed
     */
    private int parseResultCode(String resultJson) {
        try {
            JSONObject obj = new JSONObject(resultJson);
            return obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.getMessage();
            return 0;
        }
    }

    private void dispatchSessionEvent(int type, int result, Object data) {
        if (sessionManager != null) {
            sessionManager.event(type, result, 0, data);
        }
    }

    /**
     * Notifies listener of a pipeline stage change via event 10013.
     *
     * @param stage stage code
     */
    public void notifyStage(int stage) {
        if (listener != null) {
            Bundle bdl = new Bundle();
            bdl.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), stage);
            listener.onEvent(10013, bdl);
        }
    }

    /**
     * Checks available system memory. Requires at least {@link #MIN_AVAIL_MB} MB free
     * and the system must not report low memory.
     *
     * @return true if enough memory is available for offline engine init
     */
    public boolean hasEnoughMemory() {
        ActivityManager am = (ActivityManager) ModuleManager.getInstance().getSpeechContext().context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return !mi.lowMemory && mi.availMem / BYTES_PER_MB >= MIN_AVAIL_MB;
    }

    // Sends the hotwords once per engine until updateHotWord() is called again
    private synchronized void applyHotword(Bundle params, UpdateHotwordListener listener) {
        if (params != null && activeService != null) {
            if (activeService == fallbackService && !offlineHotwordUpdated) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                activeService.updateHotWord(params, listener);
                offlineHotwordUpdated = true;
            }
            if (activeService == primaryService && !onlineHotwordUpdated) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                activeService.updateHotWord(params, listener);
                onlineHotwordUpdated = true;
            }
        }
    }

    public class HotwordCallback implements UpdateHotwordListener {
        @Override
        public void onSuccess() {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void onError(int errorCode, String error) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_OFFLINE: {
                    int initRes = 0;
                    if (fallbackService.isInit() == false) {
                        if (hasEnoughMemory()) {
                            initRes = fallbackService.init(initParams, AsrMixer.this);
                        } else {
                            initRes = 30125;
                        }
                    }
                    if (initRes == 0) {
                        initRes = fallbackService.start(startParams);
                        if (initRes == 0) {
                            flushAudioBuffer(fallbackService);
                            fallbackService.stop();
                            notifyStage(11);
                        } else {
                            switchState = SWITCHED_OFFLINE;
                        }
                    } else {
                        switchState = SWITCHED_OFFLINE;
                    }

                    break;
                }

                default: {
                    break;
                }
            }
            return false;
        }

    }
}
