// Stand-in for the vendor offline TTS SDK's embedded engine (its native library can't be had here).
// After checking that the model files exist it renders the text as PCM 16-bit mono tones, one per
// character, shaped by the speed, volume and sample rate set on the handle.
package com.baidu.tts.jni;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import app.speech.standin.ToneVoice;

public class EmbeddedSynthesizerEngine implements IEmbeddedSynthesizerEngine {
    private static final AtomicLong handles = new AtomicLong();
    private final Map<Long, float[]> params = new ConcurrentHashMap<>();
    private OnNewDataListener listener;

    @Override
    public void setOnNewDataListener(OnNewDataListener listener) {
        this.listener = listener;
    }

    private static boolean exists(byte[] path) {
        return path != null && new File(new String(path, StandardCharsets.UTF_8)).isFile();
    }

    @Override
    public int bdTTSEngineInit(byte[] textModelPath, byte[] speechModelPath, long[] handle) {
        if (!exists(textModelPath) || !exists(speechModelPath)) return -1; // model file missing
        long h = handles.incrementAndGet();
        params.put(h, new float[]{1f, 1f, 16000f});
        handle[0] = h;
        return 0;
    }

    @Override
    public int bdTTSEnginePggInit(String frontendPath, byte[] pggPath, long handle) {
        return params.containsKey(handle) && exists(pggPath) ? 0 : -1;
    }

    @Override
    public int bdTTSDomainDataInit(byte[] domainDataPath, long handle) {
        return params.containsKey(handle) && exists(domainDataPath) ? 0 : -1;
    }

    @Override
    public int bdTTSDomainDataUninit(long handle) {
        return params.containsKey(handle) ? 0 : -1;
    }

    @Override
    public int bdTTSSetParam(long handle, int key, float value) {
        float[] p = params.get(handle);
        if (p == null || key < 0 || key >= p.length) return -1;
        p[key] = value;
        return 0;
    }

    @Override
    public int bdTTSSynthesis(long handle, byte[] text, int length) {
        float[] p = params.get(handle);
        if (p == null) return -1;
        String str = new String(text, 0, length, StandardCharsets.UTF_8);
        // speed 1 = normal -> rate 50; volume 0..1 as is; a negative answer from the listener stops
        int[] index = {0};
        new ToneVoice((int) p[PARAM_SAMPLE_RATE]).synthesize(str, 50 * p[PARAM_SPEED], 50f,
                Math.max(0f, Math.min(1f, p[PARAM_VOLUME])),
                (pcm, n) -> listener == null || listener.onNewData(pcm, index[0]++) >= 0);
        return 0;
    }

    @Override
    public int bdTTSEngineUninit(long handle) {
        return params.remove(handle) != null ? 0 : -1;
    }
}
