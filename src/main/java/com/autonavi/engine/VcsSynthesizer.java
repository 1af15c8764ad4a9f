package com.autonavi.engine;

import android.content.Context;
import android.util.Log;

import com.autonavi.jni.vcs.VCSInitParams;
import com.autonavi.jni.vcs.VCSTts;

import org.fenvobex.selmevex.tts.engine.ISynthesizerCallback;
import org.fenvobex.selmevex.tts.engine.ITTSSynthesizer;
import org.fenvobex.selmevex.tts.engine.Speaker;

/**
 * The "vcstts" group's engine over the VCS offline synthesizer, voice resource voice/vcstts/acoustic/{code}.
 */
public class VcsSynthesizer implements ITTSSynthesizer {

    private static final String TAG = "VcsSynthesizer";

    private final Context context;
    private final Speaker speaker;
    private VCSTts tts;
    private volatile boolean busy;
    private volatile boolean stopped;

    public VcsSynthesizer(Context context, Speaker speaker) {
        this.context = context;
        this.speaker = speaker;
    }

    @Override
    public void init() {
        VCSInitParams params = new VCSInitParams();
        params.parameters = context.getExternalFilesDir("voice").getAbsolutePath() + "/vcstts/acoustic/" + speaker.code;
        params.isSyncCall = true;
        tts = new VCSTts(params);
        if (tts.init() != 0) {
            Log.e(TAG, "init: failed, " + params);
            tts = null;
        }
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
            if (tts == null) {
                callback.onFailed("engine not initialized");
                return;
            }
            callback.onStart();
            int ret = tts.synthesize(text, speed, volume, speaker.sampleRate, (data, length) -> {
                if (stopped) return false;
                callback.onSynthesize(data, 0, length);
                return true;
            });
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
        if (tts != null) tts.stop();
    }

    @Override
    public void destroy() {
        stop();
        if (tts != null) {
            tts.release();
            tts = null;
        }
    }
}
