package com.autonavi.engine;

import android.content.Context;
import android.util.Log;

import com.autonavi.jni.vcs.VCSInitParams;
import com.autonavi.jni.vcs.VCSTts;

import org.fenvobex.selmevex.tts.engine.ISynthesizerCallback;
import org.fenvobex.selmevex.tts.engine.SessionSynthesizer;
import org.fenvobex.selmevex.tts.engine.Speaker;

/**
 * The "vcstts" group's engine over the VCS offline synthesizer, voice resource voice/vcstts/acoustic/{code}.
 */
public class VcsSynthesizer extends SessionSynthesizer {

    private static final String TAG = "VcsSynthesizer";

    private final Context context;
    private final Speaker speaker;
    private VCSTts tts;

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
    protected boolean isReady() {
        return tts != null;
    }

    @Override
    protected void render(float speed, float volume, String text, ISynthesizerCallback callback) {
        callback.onStart();
        finish(callback, tts.synthesize(text, speed, volume, speaker.sampleRate,
                (data, length) -> deliver(callback, data, length)));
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
