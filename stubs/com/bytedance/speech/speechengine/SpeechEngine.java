// Stand-in for the vendor speech SDK's engine (its native library can't be had here).
// Directive 1400 synthesizes the text option ("tts_text", else the string option set last) as PCM
// 16-bit mono tones, one per character, at the "sample_rate" option (24000 by default), handing them to
// the listener as message 1400 and ending with 1409; a missing model path (option "model_path"), an
// empty text or an engine that was not initialized ends with message 1003 carrying the error text.
// Directive 2001 stops a running synthesis; 1000 resets it.
package com.bytedance.speech.speechengine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.speech.standin.ToneVoice;

public class SpeechEngine {
    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    private final Map<String, Object> options = new HashMap<>();
    private String lastString;
    private SpeechListener listener;
    private boolean created;
    private boolean initialized;
    private volatile boolean stopped;

    SpeechEngine() {
    }

    public void createEngine() {
        created = true;
    }

    public int initEngine() {
        Object model = options.get("model_path");
        initialized = created && (model == null || new File(model.toString()).exists());
        return initialized ? 0 : -1;
    }

    public void destroyEngine() {
        stopped = true;
        initialized = false;
        created = false;
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    public void setOptionInt(String key, int value) {
        options.put(key, value);
    }

    public void setOptionBoolean(String key, boolean value) {
        options.put(key, value);
    }

    public void setOptionString(String key, String value) {
        options.put(key, value);
        lastString = value;
    }

    public int sendDirective(int directive, String data) {
        switch (directive) {
            case 1000:
                stopped = false;
                return 0;
            case 2001:
                stopped = true;
                return 0;
            case 1400:
                synthesize();
                return 0;
            default:
                return -1;
        }
    }

    private void send(int type, byte[] data) {
        SpeechListener l = listener;
        if (l != null) l.onSpeechMessage(type, data, data.length);
    }

    private void synthesize() {
        stopped = false;
        Object textOption = options.containsKey("tts_text") ? options.get("tts_text") : lastString;
        String text = textOption == null ? "" : textOption.toString();
        if (!initialized || text.isEmpty()) {
            send(1003, (initialized ? "empty text" : "engine not initialized").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Object rateOption = options.get("sample_rate");
        int rate = rateOption instanceof Integer ? (Integer) rateOption : 24000;
        new ToneVoice(rate).synthesize(text, 50f, 50f, 1f, (pcm, length) -> {
            if (stopped) {
                return false;
            }
            send(1400, pcm);
            return true;
        });
        send(1409, new byte[0]);
    }
}
