package com.evrovan.speech.tts.core;

import android.content.Context;
import android.util.Log;

import org.fenvobex.selmevex.tts.engine.ISynthesizerCallback;
import org.fenvobex.selmevex.tts.engine.SessionSynthesizer;
import org.fenvobex.selmevex.tts.engine.Speaker;

/**
 * The "sougou" group's engine over the offline SDK, acoustic model voice/sougou/acoustic/{code}.bin.
 */
public class SogouSynthesizer extends SessionSynthesizer {

    private static final String TAG = "SogouSynthesizer";

    private final Context context;
    private final Speaker speaker;
    private final SogouTTSConfig config = new SogouTTSConfig();
    private SogouTTS tts;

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
    protected boolean isReady() {
        return tts != null;
    }

    @Override
    protected void render(float speed, float volume, String text, ISynthesizerCallback callback) {
        config.setSpeed(speed).setVolume(volume);
        callback.onStart();
        finish(callback, tts.synthesize(text, speaker.sampleRate, (data, length) -> deliver(callback, data, length)));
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
