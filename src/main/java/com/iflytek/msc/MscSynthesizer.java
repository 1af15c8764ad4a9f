package com.iflytek.msc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import org.fenvobex.selmevex.tts.engine.ISynthesizerCallback;
import org.fenvobex.selmevex.tts.engine.SessionSynthesizer;
import org.fenvobex.selmevex.tts.engine.Speaker;

import java.nio.charset.StandardCharsets;

/**
 * The "msctts" group's engine over the MSC SDK: offline speakers (type 0) load
 * voice/msctts/{appId}/{code}.jet, the others synthesize through the cloud with voice_name = code.
 */
public class MscSynthesizer extends SessionSynthesizer {

    private static final String TAG = "MscSynthesizer";

    /** The speaker's param (JSON): the app id and, for offline voices, the resource code. */
    public static class Param {
        public String appId;
        public String code;
    }

    public static Param parseSpeakerParam(Speaker speaker) {
        Param param = TextUtils.isEmpty(speaker.param) ? null : new Gson().fromJson(speaker.param, Param.class);
        return param == null ? new Param() : param;
    }

    private final Context context;
    private final Speaker speaker;
    private final Param param;
    private boolean loggedIn;

    public MscSynthesizer(Context context, Speaker speaker) {
        this.context = context;
        this.speaker = speaker;
        this.param = parseSpeakerParam(speaker);
    }

    private String resourcePath() {
        String code = TextUtils.isEmpty(param.code) ? speaker.code : param.code;
        return context.getExternalFilesDir("voice").getAbsolutePath() + "/msctts/" + param.appId + "/" + code + ".jet";
    }

    @Override
    public void init() {
        String login = "appid=" + param.appId + (speaker.type == 0 ? ",engine_start=tts,tts_res_path=fo|" + resourcePath() : "");
        loggedIn = MSC.login(login.getBytes(StandardCharsets.UTF_8), false) == 0;
        if (!loggedIn) {
            Log.e(TAG, "init: login failed");
        }
    }

    @Override
    protected boolean isReady() {
        return loggedIn;
    }

    @Override
    protected void render(float speed, float volume, String text, ISynthesizerCallback callback) {
        MSCSessionInfo info = new MSCSessionInfo();
        char[] sessionId = null;
        try {
            String params = (speaker.type == 0 ? "engine_type=local,tts_res_path=fo|" + resourcePath() : "engine_type=cloud")
                    + ",voice_name=" + speaker.code
                    + ",sample_rate=" + speaker.sampleRate
                    + ",speed=" + Math.max(0, Math.min(100, Math.round(50 * speed)))
                    + ",volume=" + Math.max(0, Math.min(100, Math.round(100 * volume)))
                    + ",text_encoding=utf8";
            sessionId = MSC.QTTSSessionBegin(params.getBytes(StandardCharsets.UTF_8), info);
            if (sessionId == null || info.getQttsErrCode() != 0) {
                callback.onFailed("QTTSSessionBegin error " + info.getQttsErrCode());
                return;
            }
            int ret = MSC.QTTSTextPut(sessionId, text.getBytes(StandardCharsets.UTF_8));
            if (ret != 0) {
                callback.onFailed("QTTSTextPut error " + ret);
                return;
            }
            callback.onStart();
            while (!stopped && info.getQttsSynthStatus() != 2) {
                byte[] audio = MSC.QTTSAudioGet(sessionId, info);
                if (info.getQttsErrCode() != 0) {
                    callback.onFailed("QTTSAudioGet error " + info.getQttsErrCode());
                    return;
                }
                if (audio != null && audio.length > 0) {
                    deliver(callback, audio, audio.length);
                }
            }
            finish(callback, 0);
        } finally {
            if (sessionId != null) {
                MSC.QTTSSessionEnd(sessionId, null);
            }
        }
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void destroy() {
        stopped = true;
        if (loggedIn) {
            MSC.logout();
            loggedIn = false;
        }
    }
}
