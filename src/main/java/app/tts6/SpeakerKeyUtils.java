package app.tts6;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.fenvobex.selmevex.tts.engine.Speaker;

/**
 * The model settings of an offline model speaker, read from the speaker's param (JSON): the model directory
 * name, the speaker id inside the model and the synthesis settings TtsModelLoader builds the engine with. {@link #key} is the model directory
 * the speaker's files live in.
 */
public final class SpeakerKeyUtils {
    public String name;
    public int numThreads = 2;
    public String provider = "cpu";
    public float noiseScale = 0.667f;
    public float noiseScaleW = 0.8f;
    public float lengthScale = 1.0f;
    /** The speaker's id inside a multi-speaker model. */
    public int sid;
    public transient String key;

    /** The settings with the model named in the param, else the speaker's code. */
    public static SpeakerKeyUtils parseKey(Speaker speaker) {
        SpeakerKeyUtils keys = parseKeyB(speaker);
        if (TextUtils.isEmpty(keys.name)) {
            keys.name = speaker.code;
        }
        keys.key = keys.name;
        return keys;
    }

    /** The settings as the param gives them: the key is empty when the param names no model. */
    public static SpeakerKeyUtils parseKeyB(Speaker speaker) {
        SpeakerKeyUtils keys = null;
        if (!TextUtils.isEmpty(speaker.param)) {
            try {
                keys = new Gson().fromJson(speaker.param, SpeakerKeyUtils.class);
            } catch (JsonParseException e) {
                keys = null;
            }
        }
        if (keys == null) {
            keys = new SpeakerKeyUtils();
        }
        keys.key = keys.name;
        return keys;
    }
}
