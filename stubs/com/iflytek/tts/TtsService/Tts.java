// Stand-in for the vendor offline engine's JNI class (its native library can't be had here).
// JniCreate checks the resource files; JniSpeak renders the text as 16 kHz PCM 16-bit mono tones, one
// per character, with length from the speed parameter (1282, -32768..32767, 0 normal) and pitch from
// the intonation parameter (1284), and hands them to AudioData.onJniOutData block by block.
package com.iflytek.tts.TtsService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.speech.standin.ToneVoice;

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
        // speed: x2 per 32768 (0 -> rate 50, a doubling halves the tones); pitch: +-32768 -> +-50 (one octave)
        float rate = (float) (50 * Math.pow(2, params.getOrDefault(PARAM_SPEED, 0) / 32768.0));
        float pitch = 50f + 50f * params.getOrDefault(PARAM_PITCH, 0) / 32768f;
        new ToneVoice(SAMPLE_RATE).synthesize(text, rate, pitch, 1f, (pcm, length) -> {
            AudioData.onJniOutData(length, pcm);
            return !stopped;
        });
        return 0;
    }
}
