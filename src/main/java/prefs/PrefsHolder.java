package prefs;

import android.content.SharedPreferences;

/** The app's shared preferences, opened once by the Application (org.fenvobex.selmevex.AppContext). */
public final class PrefsHolder {
    public static SharedPreferences prefs;

    private PrefsHolder() {
    }
}
