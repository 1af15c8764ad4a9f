package com.evrovan.speech.tts.core;

import android.content.Context;
import android.util.Log;

import org.fenvobex.selmevex.tts.engine.ISynthesizerCallback;
import org.fenvobex.selmevex.tts.engine.ITTSSynthesizer;
import org.fenvobex.selmevex.tts.engine.Speaker;

/**
 * The "sougou" group's engine over the offline SDK, acoustic model voice/sougou/acoustic/{code}.bin.
 */
public class SogouSynthesizer implements ITTSSynthesizer {

    private static final String TAG = "SogouSynthesizer";

    private final Context context;
    private final Speaker speaker;
    private final SogouTTSConfig config = new SogouTTSConfig();
    private SogouTTS tts;
    private volatile boolean busy;
    private volatile boolean stopped;

    public SogouSynthesizer(Context context, Speaker speaker) {
        this.context = context;
        this.speaker = speaker;
    }

    @Override
    public void init() {
        config.setAcousticFile(context.getExternalFilesDir("voice").getAbsolutePath() + "/sougou/acoustic/" + speaker.code + ".bin")
                .setSpeed(1f)
                .setVolume(1f);
        tts = new SogouTTS(config);
        if (tts.init() != 0) {
            Log.e(TAG, "init: failed to load " + config.acousticFile);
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
            config.setSpeed(speed).setVolume(volume);
            callback.onStart();
            int ret = tts.synthesize(text, speaker.sampleRate, (data, length) -> {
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
