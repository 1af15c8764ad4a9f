/*
 * Holds the app's settings in one shared object whose fields are filled from stored preferences
 * when the class is first used, with setters that write each change back. The constructor reads
 * every value once. Floats and string sets come straight from PrefsHolder.prefs and the other
 * types come through AppContext helpers, each paired with a hard-coded default. After that,
 * callers read the public fields, and the setters update a field and then persist it under a key
 * produced by StringDecoder.decode. Version tracking pairs storeCurrentVersion, which saves the
 * installed versionName, with isVersionChanged, which compares the installed version against it.
 */
package settings;

import codec.StringDecoder;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.log.AppUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;


import org.fenvobex.selmevex.AppContext;

import prefs.PrefsHolder;

/**
 * Fields are public and mutable, so code that assigns them directly changes only memory; a value
 * reaches storage only through the setters below.
 */
public final class AppSettings {

    /**
     * Built eagerly during class initialization, so PrefsHolder.prefs must already be set when
     * AppSettings is first touched; if it is null, the first prefs.getFloat call throws
     * NullPointerException and class initialization fails.
     */
    public static final AppSettings instance = new AppSettings();

    public int language;
    public int volume;
    public int spacing;
    public int margin;
    public float speed;
    public float pitch;
    /**
     * Not read from storage: the constructor sets it to 0 and no setter here persists it.
     */
    public int sortMode;
    public int maxLength;
    public int chunkSize;

    public String voiceName;
    public String userName;
    public String outputFormat;

    public String apiKey;
    public String serverUrl;
    public int bufferSize;
    public int timeout;
    public int retryCount;

    public Set blacklist;
    public Set whitelist;
    public Set favorites;
    public Set ignoreList;
    /**
     * Final and owned by this object as a private copy of the stored set; saveFiles refills it in
     * place instead of replacing the reference.
     */
    public final Set recentFiles;

    public boolean keepScreenOn;
    public boolean autoStart;
    public boolean showTray;
    public boolean firstRun;
    public boolean wifiOnly;
    public boolean debugMode;
    public boolean readTitles;
    public boolean readLinks;
    public boolean autoSkip;
    public boolean vibrate;
    public boolean autoPlay;
    public boolean shakeToStop;
    public boolean skipSymbols;
    public boolean useProxy;
    public boolean logEnabled;
    public boolean persistent;
    public boolean notifications;
    public boolean confirmExit;
    public boolean showProgress;
    public boolean darkTheme;
    public boolean hasIgnoreList;
    /**
     * Starts true in the constructor and only changes when updateLocale runs.
     */
    public boolean localeSupported;
    /**
     * Final, so it is read once in the constructor and nothing can change it for the life of the
     * process.
     */
    public final boolean isPro;

    public String storedVersion;
    public int maxFileSize;
    public String lastVersionCheck;
    public boolean nightMode;
    public boolean useHighContrast;
    public boolean fullScreen;
    public boolean keepAwake;
    public boolean compact;
    public boolean useSegments;
    public boolean recognizeRoles;
    public boolean recognizeDialogue;
    public boolean alternateSpeakers;
    public boolean carryOverRole;
    public boolean continueQuotes;
    public boolean filterVoicesByLocale;
    public boolean speaker;
    public boolean useDefaultSpeaker;
    public boolean useMediaExtractor;
    public float scale;
    public int revision;

    // Default for the language setting, chosen from the device language
    public static int detectDefaultLanguage() {
        String lang = Locale.getDefault().getLanguage();
        // The hashCode test is a quick filter, and equals then confirms the match, so a different
        // language that shares the hash does not qualify. Example: for "en" the hash is 101*31+110
        // = 3241, which matches neither branch, so the result is 100.
        int hash = lang.hashCode();
        if (hash == 3886 && lang.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return 60;
        }
        if (hash == 3710 && lang.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return 200;
        }
        return 100;
    }

    /**
     * Reports whether the installed app's versionName differs from the one last saved by
     * storeCurrentVersion.
     */
    public final boolean isVersionChanged() {
        try {
            Context ctx = AppContext.getContext();
            PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(
                ctx.getPackageName(), 1
            );

            // If storedVersion is null, as when storeCurrentVersion has never run, equals returns
            // false and the method reports a change.
            return !pkgInfo.versionName.equals(storedVersion);
        } catch (PackageManager.NameNotFoundException e) {
            AppUtils.logException(
                "",
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                e
            );
            // A failed package lookup is logged and treated as a change, so callers take the
            // changed-version path rather than skipping it.
            return true;
        }
    }

    /**
     * Every read pairs a key with a default value. The defaults here are the only source of
     * initial values, so changing one alters behaviour for users with nothing stored under that
     * key.
     */
    public AppSettings() {
        SharedPreferences prefs = PrefsHolder.prefs;
        speed = prefs.getFloat(
            StringDecoder.decode(new byte[]{}, new byte[]{}), 50.0f
        );
        pitch = prefs.getFloat(
            StringDecoder.decode(new byte[]{}, new byte[]{}), 0.5f
        );
        volume = AppContext.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
            50);
        spacing = AppContext.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
            10);
        margin = AppContext.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
            30);
        sortMode = 0;
        maxLength = AppContext.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
            100);
        chunkSize = AppContext.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
            300);

        // The default comes from detectDefaultLanguage, so it reflects the device locale at the
        // moment this object is first built.
        language = AppContext.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
            detectDefaultLanguage());
        // These sets are kept exactly as getStringSet returns them; the SharedPreferences contract
        // forbids modifying that instance, so the setters below replace these fields instead of
        // editing them.
        whitelist = prefs.getStringSet(
            StringDecoder.decode(new byte[]{}, new byte[]{}), new HashSet<>()
        );
        blacklist = prefs.getStringSet(
            StringDecoder.decode(new byte[]{}, new byte[]{}), new HashSet<>()
        );
        ignoreList = prefs.getStringSet(
            StringDecoder.decode(new byte[]{}, new byte[]{}), new HashSet<>()
        );

        // The default array is empty, so favorites falls back to an empty set.
        String[] defaultFavs = {};
        favorites = prefs.getStringSet(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            new HashSet<String>(Arrays.asList(defaultFavs))
        );

        autoStart = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        keepScreenOn = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        notifications = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        hasIgnoreList = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        darkTheme = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        vibrate = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        wifiOnly = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        skipSymbols = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        readTitles = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        readLinks = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        autoSkip = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        showProgress = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        persistent = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        firstRun = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), true
        );
        showTray = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), true
        );
        autoPlay = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), true
        );
        logEnabled = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        confirmExit = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), true
        );
        debugMode = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        isPro = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{},
            new byte[]{}), false
        );
        shakeToStop = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        useProxy = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );

        voiceName = AppContext.getString(
            StringDecoder.decode(new byte[]{}, new byte[]{}), ""
        );
        apiKey = AppContext.getString(
            StringDecoder.decode(new byte[]{}, new byte[]{}), ""
        );
        serverUrl = AppContext.getString(
            StringDecoder.decode(new byte[]{}, new byte[]{}), ""
        );
        userName = AppContext.getString(
            StringDecoder.decode(new byte[]{}, new byte[]{}), ""
        );
        AppContext.getString(
            StringDecoder.decode(new byte[]{}, new byte[]{}), null
        );
        outputFormat = AppContext.getString(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        // Wrapped in a new HashSet so saveFiles can clear and refill it without altering the
        // instance returned by getStringSet.
        recentFiles = new HashSet<>(prefs.getStringSet(
            StringDecoder.decode(new byte[]{}, new byte[]{}), new HashSet<>()
        ));
        AppContext.getString(
            StringDecoder.decode(new byte[]{}, new byte[]{}), null
        );

        storedVersion = AppContext.getString(
            StringDecoder.decode(new byte[]{}, new byte[]{}), null
        );
        lastVersionCheck = AppContext.getString(
            StringDecoder.decode(new byte[]{}, new byte[]{}), null
        );
        nightMode = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        useHighContrast = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), false
        );
        keepAwake = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), true
        );
        fullScreen = AppContext.getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), true
        );

        bufferSize = AppContext.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
            101);
        timeout = AppContext.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
            300);
        retryCount = AppContext.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
            200);
        maxFileSize = AppContext.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
            16000);

        // These keys are plain string literals, unlike the decoded keys above, so renaming one
        // loses any value stored under the old name.
        useSegments = AppContext.getBoolean("useSegments", false);
        recognizeRoles = AppContext.getBoolean("recognizeRoles", false);
        recognizeDialogue = AppContext.getBoolean("recognizeDialogue", false);
        alternateSpeakers = AppContext.getBoolean("alternateSpeakers", false);
        carryOverRole = AppContext.getBoolean("carryOverRole", false);
        continueQuotes = AppContext.getBoolean("continueQuotes", false);
        filterVoicesByLocale = AppContext.getBoolean("filterVoicesByLocale", false);
        speaker = AppContext.getBoolean("speaker", false);
        useDefaultSpeaker = AppContext.getBoolean("useDefaultSpeaker", false);
        useMediaExtractor = AppContext.getBoolean("useMediaExtractor", false);

        localeSupported = true;
    }

    /**
     * Sets localeSupported to false when the new locale's language equals the first decoded string
     * or its country equals the second. It stays true only when neither matches. A null newLocale
     * throws NullPointerException.
     */
    public final void updateLocale(Locale newLocale) {
        localeSupported = !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(newLocale.getLanguage()) &&
            !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(newLocale.getCountry());
    }

    /**
     * The field keeps the caller's set itself, so later edits the caller makes show up in
     * favorites but are not saved until this method runs again.
     */
    public final void setFavorites(HashSet newFavs) {
        favorites = newFavs;
        AppContext.putStringSet(StringDecoder.decode(new byte[]{}, new byte[]{}), newFavs);
    }

    public final void setWhitelist(Set newWhitelist) {
        // The field gets a copy, so later edits to newWhitelist by the caller do not reach it; the
        // stored value is written from the argument.
        whitelist = new HashSet(newWhitelist);
        AppContext.putStringSet(
            StringDecoder.decode(new byte[]{}, new byte[]{}), newWhitelist
        );
    }

    public final void setBlacklist(Set newBlacklist) {
        // Same pattern as setWhitelist: a private copy in memory, with the caller's set passed to
        // storage.
        blacklist = new HashSet(newBlacklist);
        AppContext.putStringSet(
            StringDecoder.decode(new byte[]{}, new byte[]{}), newBlacklist
        );
    }

    public final void setKeepScreenOn(boolean on) {
        // The field is updated first, and the same value is then persisted, so memory and storage
        // agree once this returns.
        keepScreenOn = on;
        AppContext.putBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), keepScreenOn
        );
    }

    public final void setAutoSkip(boolean skip) {
        autoSkip = skip;
        AppContext.putBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), autoSkip
        );
    }

    public final void setDarkTheme(boolean dark) {
        nightMode = dark;
        AppContext.putBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), nightMode
        );
    }

    public final void setIgnoreList(Set newIgnoreList) {
        ignoreList = newIgnoreList;
        AppContext.putStringSet(
            StringDecoder.decode(new byte[]{}, new byte[]{}), ignoreList
        );
        // Derived after the set is stored. Null or empty gives false, and a set with at least one
        // entry gives true. Both the set and the flag are persisted so a later constructor run
        // reads them in step.
        hasIgnoreList = (ignoreList != null && !ignoreList.isEmpty());
        AppContext.putBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            hasIgnoreList
        );
    }

    public final void setVoiceName(String newVoice) {
        voiceName = newVoice;
        AppContext.putString(
            StringDecoder.decode(new byte[]{}, new byte[]{}), voiceName
        );
    }

    /**
     * Once this succeeds, isVersionChanged returns false for as long as the installed versionName
     * stays the same. If the lookup fails, the exception is logged and both the field and the
     * stored value keep their previous contents.
     */
    public final void storeCurrentVersion() {
        try {
            Context ctx = AppContext.getContext();
            PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(
                ctx.getPackageName(), 1
            );

            storedVersion = pkgInfo.versionName;
            AppContext.putString(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                storedVersion
            );
        } catch (PackageManager.NameNotFoundException e) {
            AppUtils.logException(
                "",
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                e
            );
        }
    }

    /**
     * Replaces the contents of recentFiles with files and saves the result.
     */
    public final void saveFiles(Set files) {
        // clear runs before addAll, so passing recentFiles itself leaves it empty. A null files
        // argument throws after the set is already cleared, and in that case nothing is persisted.
        recentFiles.clear();
        recentFiles.addAll(files);
        AppContext.putStringSet(
            StringDecoder.decode(new byte[]{}, new byte[]{}), recentFiles
        );
    }
}
