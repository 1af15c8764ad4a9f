package org.fenvobex.selmevex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Set;

import prefs.PrefsHolder;

/**
 * The app's Application: it holds the app's context and its settings store, the default shared preferences that
 * the settings screen writes and settings.AppSettings reads.
 */
public class AppContext extends Application {
    private static AppContext instance;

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
}
