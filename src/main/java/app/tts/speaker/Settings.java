package app.tts.speaker;

import org.json.JSONObject;

/**
 * The engine settings of one speaker session (TtsSession): the engine mode and the pitch, volume, speed and voice
 * values handed to the engine at init and with each text.
 */
public final class Settings {
    public int mode;
    public Object pitch;
    public Object volume;
    public Object speed;
    public Object voice;

    /** The key's text in the speaker's param, or null when the param has no such text. */
    public static String optString(String key, JSONObject json) {
        if (json.isNull(key)) {
            return null;
        }
        String value = json.optString(key, null);
        return value == null || value.isEmpty() ? null : value;
    }
}
