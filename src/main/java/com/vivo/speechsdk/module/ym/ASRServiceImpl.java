/*
 * Translates callbacks from a recognition session into ASRServiceListener calls and guards the
 * service operations with a three-value state. The callback object turns results into pooled
 * ResultInfo objects and maps session events onto listener event codes. init checks for a required
 * key and builds a network parameter bundle from the caller's bundle. start and updateHotWord run
 * only while the state is initialized. start also validates the audio format through
 * checkAudioParams, which records whether dual-channel input was requested.
 */
package com.vivo.speechsdk.module.ym;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import app.util.Logger2;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.asr.ASRServiceListener;
import com.vivo.speechsdk.module.api.asr.HotWordStrategy;
import com.vivo.speechsdk.module.api.asr.IASRService;
import com.vivo.speechsdk.module.api.asr.ResultInfo;
import com.vivo.speechsdk.module.api.asr.UpdateHotwordListener;
import com.vivo.speechsdk.module.api.net.INetFactory;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import codec.StringDecoder;

import core.SpeechContext;

/**
 * 语音识别服务实现类
 */
public class ASRServiceImpl implements IASRService {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final int FLAG_NONE = 0;
    private static final String DEFAULT_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String CONFIG_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final int RESULT_TYPE_NONE = 0;
    private static final int RESULT_TYPE_TEXT = 1;

    /**
     * Only STATE_INITIALIZED lets start and updateHotWord proceed, and isInit reports that state
     * alone.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_RUNNING = 2;

    private Context context;
    private ASRServiceListener listener;
    private SpeechContext speechContext;
    private INetFactory netFactory;
    private int timeout;
    private int state = STATE_IDLE;
    private static final int DEFAULT_TIMEOUT_MS = 5000;
    private static final int LATCH_TIMEOUT_MS = 3000;
    private static final int RETRY_INTERVAL_MS = 1000;

    /**
     * Written by checkAudioParams on each start that reaches it, and set even when the rate is
     * then rejected.
     */
    private boolean dualChannel = false;

    private Object callback = new Object() {
        public void onRecordStart(){
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
        }

        public void onRecordEnd(){
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
        }

        public void onError(Object error){}

        // Fills a pooled ResultInfo as a text result and recycles it as soon as listener.onResult
        // returns, so the listener holds it only for the length of that call.
        public void onResult(String json, boolean isLast) {
            ResultInfo info = ResultInfo.obtain();
            info.mIsLast = isLast;
            info.mResType = RESULT_TYPE_TEXT;
            info.mResultJson = json;
            listener.onResult(info);
            info.recycle();
        }

        // Forwards the end of the session as event 10004 with no data; onSpeechStart and
        // onSpeechEnd do the same with 10005 and 10006, while the record callbacks send nothing to
        // the listener.
        public void onEnd(){
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            listener.onEvent(10004, null);
        }

        public void onVolume(int volume){}

        public void onSpeechStart(){
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            listener.onEvent(10005, null);
        }

        // Event 10701 is narrowed to one string, copied into a fresh bundle and sent as 10002. Any
        // other event is sent as 10007 with its id, type and state as ints, and the original
        // bundle is nested in only when it is non-null.
        public void onEvent(int evtId, int evtType, int evtState, Bundle bundle){
            if (evtId == 10701){
                String evtData = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                Bundle data = new Bundle();
                data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), evtData);
                listener.onEvent(10002, data);
            } else {
                Bundle data = new Bundle();
                data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), evtId);
                data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), evtType);
                data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), evtState);
                if (bundle != null) {
                    data.putBundle(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
                }
                listener.onEvent(10007, data);

            }
        }

        public void onSpeechEnd(){
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            listener.onEvent(10006, null);
        }
    };

    /**
     * The looper is not kept; the network factory is looked up by key once here and cast to
     * INetFactory.
     */
    public ASRServiceImpl(Context context, Looper looper, SpeechContext speechContext){
        this.context = context;
        this.speechContext = speechContext;
        this.netFactory = (INetFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public synchronized int init(Bundle bundle, ASRServiceListener listener) {
        if (!bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return 30033;
        }

        bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        Bundle netParam = new Bundle();
        // Copying everything first lets the four puts below override the caller's entries that use
        // the same keys; the boolean falls back to true when the caller did not set it.
        netParam.putAll(bundle);

        netParam.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true));
        netParam.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        netParam.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}));
        netParam.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        CountDownLatch latch = new CountDownLatch(1);

        return FLAG_NONE;
    }

    @Override
    public synchronized int start(Bundle bundle) {
        // Error 30001 covers both starting before init and starting while already running.
        int curState = state;
        if (curState == STATE_IDLE || curState == STATE_RUNNING){
            return 30001;
        }

        // 获取配置
        timeout = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), DEFAULT_TIMEOUT_MS);

        // timeout has already been stored above, defaulting to 5000 ms, so a start that is
        // rejected here still changes it.
        int rs = checkAudioParams(bundle);
        if (rs != FLAG_NONE) {
            return rs;
        }

        return FLAG_NONE;
    }

    @Override
    public synchronized void stop() {

    }

    @Override
    public synchronized void cancel() {

    }

    @Override
    public synchronized void updateHotWord(Bundle bundle, UpdateHotwordListener listener) {
        // Outside the initialized state the request is dropped without notifying the listener.
        int curState = state;
        if (curState == STATE_IDLE || curState == STATE_RUNNING){
            return;
        }

        HotWordStrategy strategy = new HotWordStrategy();
        List<String> hotWords = strategy.getHotWords2(bundle, StringDecoder.decode(new byte[]{}, new byte[]{}), listener);
        String[] words = hotWords.toArray(new String[0]);

        String value = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), DEFAULT_VALUE);

        // An empty hot-word list skips building the parameter bundle.
        if (words.length > 0) {
            Bundle param = new Bundle();
            param.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            param.putStringArray(StringDecoder.decode(new byte[]{}, new byte[]{}), words);
            param.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public synchronized void destroy() {

    }

    @Override
    public synchronized void feedAudioData(byte[] audio, int len) {

    }

    @Override
    public boolean isInit() {
        // Returns false while running, since running is a separate state.
        return state == STATE_INITIALIZED;
    }

    /**
     * Doubles the buffer by following each 4-byte group with 4 zero bytes. For length 8, i=0
     * copies audio[0..3] to newAudio[0..3] and zeroes newAudio[4..7]. Then i=4 copies audio[4..7]
     * to newAudio[8..11] and zeroes newAudio[12..15], giving 16 bytes. The loop takes length as a
     * multiple of 4.
     */
    public byte[] padAudioData(byte[] audio, int length) {
        byte[] newAudio = new byte[length * 2];
        for (int i = 0; length > i; i+=4) {
            newAudio[2*i] = audio[i];
            newAudio[2*i+1] = audio[i+1];
            newAudio[2*i+2] = audio[i+2];
            newAudio[2*i+3] = audio[i+3];
            newAudio[2*i+4] = 0;
            newAudio[2*i+5] = 0;
            newAudio[2*i+6] = 0;
            newAudio[2*i+7] = 0;
        }
        return newAudio;
    }

    /**
     * A positive width allows only 16000 Hz. Otherwise the dual-channel flag allows 16000 or
     * 48000, and without it only 16000 is allowed. A missing rate defaults to 16000. For example,
     * width 0 with dual set and rate 48000 gives FLAG_NONE, while width 2 with rate 48000 gives
     * 30103.
     */
    private int checkAudioParams(Bundle netParam){
        int width = netParam.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        int sampleRate = netParam.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 16000);
        if (width > 0) {
//            仅允许16000
            if (sampleRate != 16000) {
                return 30103;
            } else {
                dualChannel = false;
            }
        } else {
//            双声道时仅允许16000/48000
            dualChannel = netParam.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            if (dualChannel) {
                if (sampleRate != 16000 && sampleRate != 48000) {
                    return 30103;
                }
            } else {
//                仅允许16000
                if (sampleRate != 16000) {
                    return 30103;
                }
            }
        }
        return FLAG_NONE;
    }
}
