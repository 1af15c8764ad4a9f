/*
 * Keeps a set of public, mutable settings fields together with string constants that
 * StringDecoder.decode computes once, when the class is first loaded. The static block must finish
 * before any constant can be read, and setMode relies on MODE_ONE, DEFAULT_MODE and MODE_TWO to
 * decide which values it will store. Callers read and write the fields directly; mode also has a
 * setter that limits it to those three constants, though the public field can still be assigned
 * without it.
 */
package app.device;

import codec.StringDecoder;
import android.text.TextUtils;

public final class SettingsHolder {

    /**
     * Each static final field gets its value only in the static block below, and Java requires
     * exactly one assignment there, so adding a constant means adding its assignment as well.
     */
    public static final String FIRST_TEXT;
    public static final String SECOND_TEXT;
    public static final String THIRD_TEXT;
    public static final String FOURTH_TEXT;
    public static final String FIFTH_TEXT;
    public static final String SIXTH_TEXT;
    public static final String MODE_ONE;
    public static final String DEFAULT_MODE;
    public static final String MODE_TWO;
    public static final String LAST_TEXT;
    /**
     * There are no initializers and no explicit constructor, so the string fields start as null
     * and the int fields as 0 until a caller sets them.
     */
    public String voiceName;
    public String resourcePath;
    public String voicePrefix;
    public String language;
    public int sampleRate;
    public int volume;
    public String mode;
    public String role;
    public String accent;
    public int speed;

    // decodes the constants; the results of the bare calls are not kept
    static {
        // The calls run in the order written; if any decode throws, class initialization fails
        // with ExceptionInInitializerError and later uses of SettingsHolder fail with
        // NoClassDefFoundError.
        StringDecoder.decode(new byte[]{}, new byte[]{});
        FIRST_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        SECOND_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
        THIRD_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
        FOURTH_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
        FIFTH_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        SIXTH_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // These three constants are the only values setMode will store, so changing what they
        // decode to changes which modes callers may pass.
        MODE_ONE = StringDecoder.decode(new byte[]{}, new byte[]{});
        DEFAULT_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
        MODE_TWO = StringDecoder.decode(new byte[]{}, new byte[]{});
        LAST_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Null, an empty string, or any text not equal to one of the three mode constants becomes
     * DEFAULT_MODE. String.equals is case-sensitive, so a value that matches MODE_ONE except for
     * letter case is also replaced by DEFAULT_MODE.
     */
    public final void setMode(String mode) {
        // TextUtils.isEmpty runs first, so a null argument never reaches the comparisons, and
        // equals is called on the constants rather than on mode.
        if (TextUtils.isEmpty(mode) || !(DEFAULT_MODE.equals(mode) || MODE_ONE.equals(mode) || MODE_TWO.equals(mode)))
            this.mode = DEFAULT_MODE;
        else this.mode = mode;
    }
}
