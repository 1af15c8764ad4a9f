/*
 * Process-wide singleton wrapping SharedPreferences for string and boolean writes. Its log tag and
 * preference file name come from decoded strings at class load. prefs must be assigned before
 * either put method is used; otherwise the call fails inside the try and is only logged.
 */
package app.util;

import android.content.SharedPreferences;

import codec.StringDecoder;

public final class Prefs {
    public static Prefs instance;
    public static final String LOG_TAG;
    public static final String PREFS_NAME;
    public SharedPreferences prefs;

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
        PREFS_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Double-checked creation: the class lock is taken only while instance is null, and the second
     * check stops two racing threads from each creating one.
     */
    public static Prefs getInstance() {
        if (instance == null) {
            synchronized (Prefs.class) {
                if (instance == null) {
                    instance = new Prefs();
                }
            }
        }
        return instance;
    }

    public final void putString(String key, String value) {
        try {
            // apply writes asynchronously, so this returns before the value reaches disk; any
            // exception goes to Logger2 under LOG_TAG and is not rethrown.
            prefs.edit().putString(key, value).apply();
        } catch (Exception e) {
            Logger2.log(LOG_TAG, e.getMessage());
        }
    }

    public final void putBoolean(String key, boolean value) {
        try {
            prefs.edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            Logger2.log(LOG_TAG, e.getMessage());
        }
    }
}
