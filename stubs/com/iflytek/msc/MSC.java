// Stand-in for the vendor MSC SDK's JNI entry class (its native synthesis library can't be had here).
// It renders the text put into a session as PCM 16-bit mono tones, one per character, shaped by the
// session's sample_rate, speed and volume, so callers receive audio that follows their request.
package com.iflytek.msc;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.speech.standin.ToneVoice;

public final class MSC {
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private static volatile boolean loggedIn;
    private static volatile boolean ttsInit;

    private static final class Session {
        final Map<String, String> params;
        byte[] pcm;
        int pos;

        Session(Map<String, String> params) {
            this.params = params;
        }
    }

    private MSC() {
    }

    static Map<String, String> parse(byte[] params) {
        Map<String, String> map = new HashMap<>();
        if (params == null) return map;
        for (String entry : new String(params, StandardCharsets.UTF_8).split(",")) {
            int eq = entry.indexOf('=');
            if (eq > 0) map.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
        }
        return map;
    }

    private static int intParam(Map<String, String> params, String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int login(byte[] params, boolean unused) {
        loggedIn = true;
        return 0;
    }

    public static int logout() {
        loggedIn = false;
        return 0;
    }

    public static int QTTSInit(byte[] params) {
        ttsInit = true;
        return 0;
    }

    public static int QTTSFini() {
        ttsInit = false;
        sessions.clear();
        return 0;
    }

    public static char[] QTTSSessionBegin(byte[] params, MSCSessionInfo info) {
        if (!loggedIn && !ttsInit) {
            info.errorcode = 10111; // not initialized
            return null;
        }
        String id = "msc-" + ids.incrementAndGet();
        sessions.put(id, new Session(parse(params)));
        info.errorcode = 0;
        info.sesstatus = 0;
        return id.toCharArray();
    }

    public static int QTTSTextPut(char[] sessionId, byte[] text) {
        Session s = sessionId == null ? null : sessions.get(new String(sessionId));
        if (s == null) return 10108; // invalid handle
        String str = new String(text, StandardCharsets.UTF_8);
        int rate = intParam(s.params, "sample_rate", 16000);
        int speed = intParam(s.params, "speed", 50);
        int volume = intParam(s.params, "volume", 50);
        s.pcm = render(str, rate, speed, volume);
        s.pos = 0;
        return 0;
    }

    public static byte[] QTTSAudioGet(char[] sessionId, MSCSessionInfo info) {
        Session s = sessionId == null ? null : sessions.get(new String(sessionId));
        if (s == null || s.pcm == null) {
            info.errorcode = 10108;
            return null;
        }
        int n = Math.min(6400, s.pcm.length - s.pos);
        byte[] out = new byte[n];
        System.arraycopy(s.pcm, s.pos, out, 0, n);
        s.pos += n;
        info.errorcode = 0;
        info.sesstatus = s.pos >= s.pcm.length ? 2 : 1;
        return n == 0 ? null : out;
    }

    public static int QTTSSessionEnd(char[] sessionId, byte[] hints) {
        return sessionId != null && sessions.remove(new String(sessionId)) != null ? 0 : 10108;
    }

    public static int QTTSGetParam(char[] sessionId, byte[] key, MSCSessionInfo info) {
        Session s = sessionId == null ? null : sessions.get(new String(sessionId));
        if (s == null || info.buffer == null) return 10108;
        String value = s.params.get(new String(key, StandardCharsets.UTF_8));
        if (value == null) return 10106; // invalid parameter
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(bytes.length, info.buffer.length);
        System.arraycopy(bytes, 0, info.buffer, 0, n);
        info.buflen = n;
        return 0;
    }

    // The whole text rendered by ToneVoice: speed 0..100 (50 = normal) is its rate, volume 0..100 scales to 0..1.
    static byte[] render(String text, int sampleRate, int speed, int volume) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ToneVoice(sampleRate).synthesize(text, Math.min(100, speed), 50f, Math.max(0, Math.min(100, volume)) / 100f,
                (pcm, length) -> {
                    out.write(pcm, 0, length);
                    return true;
                });
        return out.toByteArray();
    }
}
