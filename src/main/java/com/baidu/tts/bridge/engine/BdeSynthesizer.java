package com.baidu.tts.bridge.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.tts.jni.EmbeddedSynthesizerEngine;
import com.baidu.tts.jni.IEmbeddedSynthesizerEngine;
import com.google.gson.Gson;

import org.fenvobex.selmevex.tts.engine.ISynthesizerCallback;
import org.fenvobex.selmevex.tts.engine.SessionSynthesizer;
import org.fenvobex.selmevex.tts.engine.Speaker;

import java.nio.charset.StandardCharsets;

/**
 * The "bdetts" group's engine over the embedded offline engine: loads
 * voice/bdetts/{appCode}/acoustic/{code}.res.dat (text) and {code}.voc.dat (speech).
 */
public class BdeSynthesizer extends SessionSynthesizer {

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
        engine.setOnNewDataListener((data, index) -> deliver(currentCallback, data, data.length) ? 0 : -1);
    }

    @Override
    protected boolean isReady() {
        return handle != 0;
    }

    @Override
    protected void render(float speed, float volume, String text, ISynthesizerCallback callback) {
        currentCallback = callback;
        engine.bdTTSSetParam(handle, IEmbeddedSynthesizerEngine.PARAM_SPEED, speed);
        engine.bdTTSSetParam(handle, IEmbeddedSynthesizerEngine.PARAM_VOLUME, volume);
        callback.onStart();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        finish(callback, engine.bdTTSSynthesis(handle, bytes, bytes.length));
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
