/*
 * Builds comma-separated key=value parameter strings for the MSC text-to-speech engine. The public
 * key constants name the entries, and appendEntry adds one entry at a time to a StringBuilder that
 * the caller supplies, so the finished string keeps the order of the calls. The class extends
 * DeviceReport and overrides its appendEntry. The params settings supply most of the values that
 * TtsSession passes when it builds session parameters.
 */
package app.device;

import codec.StringDecoder;
import app.util.StringHelper;
import app.log.AppUtils;

import android.text.TextUtils;

/**
 * TTS Parameter Builder
 *
 * Holds the MSC TTS parameter keys and appends key=value entries to
 * comma-separated parameter strings.
 */
public final class TtsParamBuilder extends DeviceReport {

    public String extra;

    /**
     * The current settings.
     */
    public SettingsHolder params;

    /**
     * Parameter keys.
     */
    public static final String KEY_RATE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_AUDIO_FORMAT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_MODE_OPTION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ENGINE_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ENCODING = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_LANGUAGE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_CLOUD_VOICE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ACCENT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SPEED = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ROLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_RESOURCE_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_VOLUME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String RATE_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_VOICE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SAMPLE_RATE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_EXTRA_OPTION = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Append "key=value" to a StringBuilder, comma-separated, if both are
     * non-empty and the value contains no comma.
     */
    @Override
    public final void appendEntry(StringBuilder sb, String name, String value) {
        // A null or empty name or value is skipped without logging; only names and values that
        // become empty after the cleanup below are logged.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            name = name.trim();
            // Every space inside the value is removed, not just those at its ends, so "a b"
            // becomes "ab"; the name is trimmed only at its ends.
            value = value.replace(" ", "");
            if (name.isEmpty()) {
                AppUtils.logError(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            if (value.isEmpty()) {
                AppUtils.logError(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}).concat(name));
                return;
            }
            // A comma would split the value into a separate entry of the comma-separated string,
            // so such a value is logged together with the key name and dropped.
            if (value.indexOf(',') >= 0) {
                String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb2 = new StringBuilder();
                StringHelper.appendDecoded(new byte[]{}, new byte[]{}, sb2, value);
                AppUtils.logError(tag, sb2.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(name).toString());
                return;
            }
            // The separator goes only between entries: appending k1=v1 and then k2=v2 to an empty
            // builder gives "k1=v1,k2=v2", with no leading or trailing comma.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(name);
            sb.append('=');
            sb.append(value);
        }
    }
}
