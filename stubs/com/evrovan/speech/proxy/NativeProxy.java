// Stand-in for the offline engine's JNI proxy (its native library can't be had here; its members keep
// the engine's own short names). d(library, options) opens the engine and returns its handle, kept in a;
// a(options) loads the voice (0 = ok); native_write(handle, json) queues the JSON request's text (member
// "text", else its first string member) at its "speed"; each c(status) call returns one character
// rendered as 16 kHz PCM 16-bit mono with status[0] = its length, then status[0] = 0 at the end, or
// status[0] = -1 and the error text; b(library) closes the engine.
package com.evrovan.speech.proxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import app.speech.standin.ToneVoice;

public class NativeProxy {
    private static final int SAMPLE_RATE = 16000;

    /** Handle of the open engine, 0 when closed. */
    public long a;

    private boolean voiceLoaded;
    private String text;
    private int index;
    private double speed = 1;
    private String error;

    public int d(String libraryPath, String options) {
        a = libraryPath != null && new File(libraryPath).exists() ? System.identityHashCode(this) | 1L : 0L;
        return (int) a;
    }

    public long a(String options) {
        voiceLoaded = a != 0;
        return voiceLoaded ? 0 : -1;
    }

    public int native_write(long handle, String json) {
        if (handle == 0 || handle != a || !voiceLoaded) return -1;
        try {
            JSONObject request = new JSONObject(json);
            String t = request.optString("text", null);
            for (Iterator<String> it = request.keys(); t == null && it.hasNext(); ) {
                Object v = request.opt(it.next());
                if (v instanceof String) t = (String) v;
            }
            if (t == null) {
                error = "no text in request";
            } else {
                text = t;
                index = 0;
                error = null;
            }
            speed = request.optDouble("speed", 1);
            return 0;
        } catch (JSONException e) {
            error = e.getMessage();
            return 0;
        }
    }

    public byte[] c(int[] status) {
        if (error != null) {
            String message = error;
            error = null;
            status[0] = -1;
            return message.getBytes(StandardCharsets.UTF_8);
        }
        if (text == null || index >= text.length()) {
            text = null;
            status[0] = 0;
            return new byte[0];
        }
        // one character -> one chunk; speed 1 = normal -> rate 50
        byte[][] block = {new byte[0]};
        new ToneVoice(SAMPLE_RATE).synthesize(String.valueOf(text.charAt(index++)), (float) (50 * speed), 50f, 1f,
                (pcm, length) -> {
                    block[0] = pcm;
                    return true;
                });
        status[0] = block[0].length;
        return block[0];
    }

    public void b(String libraryPath) {
        a = 0;
        voiceLoaded = false;
        text = null;
    }
}
