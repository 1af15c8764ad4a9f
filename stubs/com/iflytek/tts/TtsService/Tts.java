// Stand-in for the vendor offline engine's JNI class (its native library can't be had here).
// JniCreate checks the resource files; JniSpeak renders the text as 16 kHz PCM 16-bit mono tones, one
// per character, with length from the speed parameter (1282, -32768..32767, 0 normal) and pitch from
// the intonation parameter (1284), and hands them to AudioData.onJniOutData block by block.
package com.iflytek.tts.TtsService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Tts {
    private static final int PARAM_SPEED = 1282;
    private static final int PARAM_PITCH = 1284;
    private static final int SAMPLE_RATE = 16000;
    private static final Map<Integer, Integer> params = new ConcurrentHashMap<>();
    private static volatile boolean created;
    private static volatile boolean stopped;

    private Tts() {
    }

    public static int JniCreate(String[] resources) {
        boolean ok = resources != null && resources.length > 0;
        if (ok) {
            for (String path : resources) {
                if (path == null || !new File(path).isFile()) {
                    ok = false;
                }
            }
        }
        created = ok;
        return ok ? 0 : -1;
    }

    public static int JniSetParam(int key, int value) {
        params.put(key, value);
        return 0;
    }

    public static int JniStop() {
        stopped = true;
        return 0;
    }

    public static int JniSpeak(String text) {
        if (!created) return -1;
        stopped = false;
        double speed = Math.pow(2, params.getOrDefault(PARAM_SPEED, 0) / 32768.0);
        double pitch = Math.pow(2, params.getOrDefault(PARAM_PITCH, 0) / 32768.0);
        int samplesPerChar = (int) (SAMPLE_RATE * 0.12 / speed);
        for (int i = 0; i < text.length() && !stopped; i++) {
            char c = text.charAt(i);
            boolean voiced = Character.isLetterOrDigit(c);
            double freq = (180 + (c % 320)) * pitch;
            byte[] block = new byte[samplesPerChar * 2];
            for (int k = 0; k < samplesPerChar; k++) {
                double env = Math.min(1.0, Math.min(k, samplesPerChar - k) / (SAMPLE_RATE * 0.01));
                int v = voiced ? (int) (20000 * env * Math.sin(2 * Math.PI * freq * k / SAMPLE_RATE)) : 0;
                block[2 * k] = (byte) v;
                block[2 * k + 1] = (byte) (v >> 8);
            }
            AudioData.onJniOutData(block.length, block);
        }
        return 0;
    }
}
