package org.fenvobex.selmevex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import java.util.Locale;
import java.util.Set;

import app.background.EngineRepository;
import app.log.AppUtils;
import dao.SpeakerDao;
import org.fenvobex.selmevex.db.AppDatabase;
import prefs.PrefsHolder;

/**
 * The app's Application: it holds the app's context and its settings store, the default shared preferences that
 * the settings screen writes and settings.AppSettings reads.
 */
public class AppContext extends Application {
    private static AppContext instance;
    private static AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsHolder.prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefsHolder.prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsHolder.prefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return PrefsHolder.prefs.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        PrefsHolder.prefs.edit().putInt(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return PrefsHolder.prefs.getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        PrefsHolder.prefs.edit().putFloat(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return PrefsHolder.prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        PrefsHolder.prefs.edit().putString(key, value).apply();
    }

    public static void putStringSet(String key, Set<String> values) {
        PrefsHolder.prefs.edit().putStringSet(key, values).apply();
    }

    /** The speakers' DAO of the app's one database, built on first use. */
    public static synchronized SpeakerDao getSpeakerDao() {
        if (database == null) {
            database = EngineRepository.getDatabase();
        }
        return database.speakerDao();
    }

    /** Applies the app's language setting (a locale tag, as the settings screen saves it) to the app's resources. */
    public static void applyValue(String tag) {
        Locale locale = AppUtils.parseLocaleOrDefault(tag);
        Locale.setDefault(locale);
        Resources resources = instance.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
