// Stand-in for the vendor offline TTS SDK's embedded engine (its native library can't be had here).
// After checking that the model files exist it renders the text as PCM 16-bit mono tones, one per
// character, shaped by the speed, volume and sample rate set on the handle.
package com.baidu.tts.jni;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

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
        int rate = (int) p[PARAM_SAMPLE_RATE];
        int samplesPerChar = (int) (rate * 0.12 / Math.max(0.2f, p[PARAM_SPEED]));
        double amp = 32767 * 0.6 * Math.max(0f, Math.min(1f, p[PARAM_VOLUME]));
        int index = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            boolean voiced = Character.isLetterOrDigit(c);
            double freq = 180 + (c % 320);
            byte[] block = new byte[samplesPerChar * 2];
            for (int k = 0; k < samplesPerChar; k++) {
                double env = Math.min(1.0, Math.min(k, samplesPerChar - k) / (rate * 0.01));
                int v = voiced ? (int) (amp * env * Math.sin(2 * Math.PI * freq * k / rate)) : 0;
                block[2 * k] = (byte) v;
                block[2 * k + 1] = (byte) (v >> 8);
            }
            if (listener != null && listener.onNewData(block, index++) < 0) return 0;
        }
        return 0;
    }

    @Override
    public int bdTTSEngineUninit(long handle) {
        return params.remove(handle) != null ? 0 : -1;
    }
}
