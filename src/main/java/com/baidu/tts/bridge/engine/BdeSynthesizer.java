package com.baidu.tts.bridge.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.tts.jni.EmbeddedSynthesizerEngine;
import com.baidu.tts.jni.IEmbeddedSynthesizerEngine;
import com.google.gson.Gson;

import org.fenvobex.selmevex.tts.engine.ISynthesizerCallback;
import org.fenvobex.selmevex.tts.engine.ITTSSynthesizer;
import org.fenvobex.selmevex.tts.engine.Speaker;

import java.nio.charset.StandardCharsets;

/**
 * The "bdetts" group's engine over the embedded offline engine: loads
 * voice/bdetts/{appCode}/acoustic/{code}.res.dat (text) and {code}.voc.dat (speech).
 */
public class BdeSynthesizer implements ITTSSynthesizer {

    private static final String TAG = "BdeSynthesizer";

    /** The speaker's param (JSON): the app code naming the resource folder. */
    public static class Param {
        public String appCode;
    }

    public static Param parseSpeakerParam(Speaker speaker) {
        Param param = TextUtils.isEmpty(speaker.param) ? null : new Gson().fromJson(speaker.param, Param.class);
        return param == null ? new Param() : param;
    }

    private final Context context;
    private final Speaker speaker;
    private final Param param;
    private final IEmbeddedSynthesizerEngine engine = new EmbeddedSynthesizerEngine();
    private long handle;
    private volatile ISynthesizerCallback currentCallback;
    private volatile boolean busy;
    private volatile boolean stopped;

    public BdeSynthesizer(Context context, Speaker speaker) {
        this.context = context;
        this.speaker = speaker;
        this.param = parseSpeakerParam(speaker);
    }

    @Override
    public void init() {
        String dir = context.getExternalFilesDir("voice").getAbsolutePath() + "/bdetts/" + param.appCode + "/acoustic/" + speaker.code;
        long[] out = new long[1];
        int ret = engine.bdTTSEngineInit((dir + ".res.dat").getBytes(StandardCharsets.UTF_8),
                (dir + ".voc.dat").getBytes(StandardCharsets.UTF_8), out);
        if (ret != 0) {
            Log.e(TAG, "init: engine init failed, ret=" + ret);
            return;
        }
        handle = out[0];
        engine.bdTTSSetParam(handle, IEmbeddedSynthesizerEngine.PARAM_SAMPLE_RATE, speaker.sampleRate);
        engine.setOnNewDataListener((data, index) -> {
            if (stopped) return -1;
            currentCallback.onSynthesize(data, 0, data.length);
            return 0;
        });
    }

    @Override
    public void synthesize(float speed, float volume, String text, ISynthesizerCallback callback) {
        if (busy) {
            callback.onBusy();
            return;
        }
        busy = true;
        stopped = false;
        try {
            if (handle == 0) {
                callback.onFailed("engine not initialized");
                return;
            }
            currentCallback = callback;
            engine.bdTTSSetParam(handle, IEmbeddedSynthesizerEngine.PARAM_SPEED, speed);
            engine.bdTTSSetParam(handle, IEmbeddedSynthesizerEngine.PARAM_VOLUME, volume);
            callback.onStart();
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            int ret = engine.bdTTSSynthesis(handle, bytes, bytes.length);
            if (ret != 0) {
                callback.onFailed("synthesis error " + ret);
            } else {
                callback.onFinish(stopped ? "stopped" : "done");
            }
        } finally {
            busy = false;
        }
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void destroy() {
        stopped = true;
        if (handle != 0) {
            engine.bdTTSEngineUninit(handle);
            handle = 0;
        }
    }
}
