/*
 * Resolves locales, runs background work on a shared thread pool, checks network and service
 * state, formats the theme colour, regroups item lists, logs errors and builds ZIP archives, all
 * through static methods. Locale lookups chain together: getLanguagePriority and
 * parseLocaleOrDefault fall back to getAppLocale, which reads
 * AppSettings.instance.lastVersionCheck and otherwise uses the device default. Each archive method
 * opens one ZipOutputStream in try-with-resources and feeds it through addFileToZip and
 * addDirectoryToZip, which never close the stream they are given. The group and speaker exporters
 * write a config file and an engine file into the external cache directory, copy both into the
 * archive and delete them, then add a directory entry and the group's data under the external
 * files directory. Most string constants are produced by StringDecoder.decode at each call rather
 * than stored in fields.
 */
package app.log;

import codec.StringDecoder;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.service.ForwardService;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.util.StringHelper;
import app.background.EngineRepository;
import app.common.util.LogCore;
import app.speech.files.SpeakerFileIndex;
import group.GroupedItem;
import app.common.util.LogBuilder;
import settings.AppSettings;
import app.speech.util.SpeakerHelper;
import app.util.StringBuilderFactory;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly and is
 * used as a namespace.
 */
public abstract class AppUtils {
    /**
     * Pool of string resource ids that getLocalizedString picks from at random; the array length
     * bounds the random index, so adding an id widens the choice with no other change.
     */
    public static final int[] localizedNameResIds = {
            R.string.localized_name1,
            R.string.localized_name2,
            R.string.localized_name3,
            R.string.localized_name4,
            R.string.localized_name5
    };

    /**
     * Builds a fresh HashMap on every call, so a caller can change the result without affecting
     * later callers; the keys and values are decoded again each time. If two decoded keys are
     * equal, the later put replaces the earlier value, so the map holds at most 95 entries.
     */
    public static HashMap<String, String> getLanguageMap() {
        HashMap<String, String> LANGUAGE_MAP = new HashMap<>();
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        LANGUAGE_MAP.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return LANGUAGE_MAP;
    }

    /**
     * Builds the app locale from the stored setting by splitting it on a decoded separator and
     * using the first part as language and the second as country; for example, a value that splits
     * into ["en", "US"] yields Locale("en", "US"). There is no catch here, so a stored value that
     * splits into fewer than two parts throws ArrayIndexOutOfBoundsException on parts[1].
     */
    public static Locale getAppLocale() {
        Locale locale;
        String versionTag = AppSettings.instance.lastVersionCheck;
        // TextUtils.isEmpty treats null and the empty string alike, so an unset setting also falls
        // back to Locale.getDefault().
        if (!TextUtils.isEmpty(versionTag)) {
            String[] parts = versionTag.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Maps the app locale's language to a number: the first decoded language code gives 60, the
     * second gives 200 and any other language gives 100. For example, a locale whose language
     * matches neither code returns 100. Locale keeps language codes in lower case, so the
     * comparison depends on the decoded codes being lower case too.
     */
    public static int getLanguagePriority() {
        int priority;
        String language = getAppLocale().getLanguage();
        if (language.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            priority = 60;
        } else if (language.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            priority = 200;
        } else {
            priority = 100;
        }
        return priority;
    }


    /**
     * Parses a language and country from the string and falls back to getAppLocale on null or
     * empty input, on any exception, or when the result has no three-letter codes. A string that
     * splits into one part fails on parts[1] and is caught. A code with no ISO-3 equivalent makes
     * getISO3Language or getISO3Country throw MissingResourceException, which the catch also turns
     * into the app locale.
     */
    public static Locale parseLocaleOrDefault(String localeString) {
        if (TextUtils.isEmpty(localeString)) {
            return getAppLocale();
        }

        String[] parts = localeString.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

        try {
            Locale locale = new Locale(parts[0], parts[1]);

            // The concatenation is empty only when both the ISO-3 language and the ISO-3 country
            // are empty, as happens when both parts are empty strings.
            if ((locale.getISO3Language() + locale.getISO3Country()).isEmpty()) {
                return getAppLocale();
            }
            return locale;
        } catch (Exception e) {
            return getAppLocale();
        }
    }

    /**
     * Volatile so that the double-checked locking in getThreadPool never hands another thread a
     * partly built executor.
     */
    public static volatile ThreadPoolExecutor executor;

    /**
     * Creates the shared pool on first use. It has zero core threads, at most five threads and a
     * 60-second keep-alive, so idle threads exit and an unused pool shrinks back to nothing. The
     * SynchronousQueue hands each task straight to a thread, so a sixth task submitted while five
     * are busy is rejected with RejectedExecutionException under the default abort policy.
     */
    public static ThreadPoolExecutor getThreadPool() {
        if (executor == null) {
            synchronized (AppUtils.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building a pool.
                if (executor == null)
                    executor = new ThreadPoolExecutor(
                            0, 5,
                            60L, TimeUnit.SECONDS,
                            new SynchronousQueue<>()
                    );
            }
        }
        return executor;
    }

    /**
     * Splits the string on a decoded separator and builds a locale from one, two or three parts;
     * parts after the third are ignored. It returns null when the split yields no parts and when
     * anything throws, such as a NullPointerException for null input, which is logged through
     * logException with an empty tag, so callers must handle null.
     */
    public static Locale parseLocale(String localeStr) {
        try {
            String[] parts = localeStr.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // String.split drops trailing empty strings, so an input made only of separators gives
            // an empty array and falls through to the null return.
            if (parts.length > 0) {
                if (parts.length == 1) {
                    return new Locale(parts[0]);
                } else if (parts.length == 2) {
                    return new Locale(parts[0], parts[1]);
                } else {
                    return new Locale(parts[0], parts[1], parts[2]);
                }
            }
        } catch (Exception e) {
            logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        return null;
    }

    /**
     * Chooses between two decoded directory names by testing whether the app's native library path
     * contains a decoded marker substring.
     */
    public static String getAbiDirectory() {
        String nativeLibDirPath = AppContext.getContext().getApplicationInfo().nativeLibraryDir;

        if (nativeLibDirPath.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Returns one of the localizedNameResIds strings in the requested locale, chosen at random, so
     * repeated calls may return different strings. The locale is applied through a configuration
     * context, so the resources of the context that was passed in are left unchanged.
     */
    public static String getLocalizedString(Context context, Locale locale) {
        // Copying the configuration keeps setLocale from changing the configuration that the
        // caller's context is using.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);

        Context localizedContext = context.createConfigurationContext(configuration);

        Random random = new SecureRandom();
        // nextInt(length) returns a value from 0 to length - 1, so with five ids the index is 0 to
        // 4; an empty array would make nextInt throw IllegalArgumentException.
        int i = random.nextInt(localizedNameResIds.length);

        return localizedContext.getResources().getString(localizedNameResIds[i]);
    }

    /**
     * Returns a non-empty input unchanged. Otherwise, a country code that matches a decoded
     * pattern maps to a decoded constant, and any other case falls back to the system locale tag.
     * Testing isEmpty before matches keeps a null country code from throwing.
     */
    public static String resolveLanguage(String input, String defaultCountryCode) {
        if (!TextUtils.isEmpty(input)) return input;

        if (!TextUtils.isEmpty(defaultCountryCode) && defaultCountryCode.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        return getSystemLocaleTag();
    }

    /**
     * Joins the default locale's lower-cased language and upper-cased country with a decoded
     * separator; for example, Locale("en", "US") gives "en", the separator and "US". A locale with
     * no country gives a tag that ends with the separator.
     */
    public static String getSystemLocaleTag() {
        Locale systemLocale = Locale.getDefault();
        String languageCode = systemLocale.getLanguage().toLowerCase();
        String countryCode = systemLocale.getCountry().toUpperCase();

        return languageCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + countryCode;
    }

    /**
     * Reports true only on API 23 and later, and only when the active network has the VALIDATED
     * capability, meaning the system has confirmed that the network reaches the internet. Older
     * versions, no active network or missing capabilities all give false. The cast assumes the
     * decoded service name returns a ConnectivityManager.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext
                .getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities = connectivityManager.
                    getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        return false;
    }

    /**
     * Scans the running services for one whose class name equals ForwardService and returns false
     * for a null or empty list. On newer Android versions getRunningServices reports only the
     * calling app's own services, which is enough for this check.
     */
    public static boolean isForwardServiceRunning(Context context) {
        List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .getRunningServices(Integer.MAX_VALUE);
        if (runningServices != null && !runningServices.isEmpty()) {
            String name = ForwardService.class.getName();
            for (ActivityManager.RunningServiceInfo info : runningServices) {
                if (name.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies one file into the archive as a single entry. The entry is named after the file when
     * path is empty, and otherwise after path, a decoded separator and the file name; for example,
     * path "voices" and file "a.bin" give "voices", the separator and "a.bin". Data is copied in
     * 1024-byte chunks until read returns -1. The caller owns zipOutputStream and must close it.
     */
    public static void addFileToZip(String path, File sourceFile, ZipOutputStream zipOutputStream) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(sourceFile);

        String entryName = TextUtils.isEmpty(path) ? sourceFile.getName()
                : StringBuilderFactory.newBuilder(path).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(sourceFile.getName()).toString();

        ZipEntry entry = new ZipEntry(entryName);

        // putNextEntry closes any entry still open. Entry names must be unique within one archive,
        // because ZipOutputStream throws ZipException on a repeated name.
        zipOutputStream.putNextEntry(entry);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = fileInputStream.read(buffer)) > 0) {
            zipOutputStream.write(buffer, 0, length);
        }

        // Closing the entry finishes its compressed data before the next putNextEntry call begins
        // a new one.
        zipOutputStream.closeEntry();
        fileInputStream.close();
    }

    /**
     * Walks the folder recursively. Each subdirectory gets its own entry, named from its relative
     * path plus a decoded suffix, and is then walked with that path, while plain files go through
     * addFileToZip under the current path. An empty path puts the top-level children at the
     * archive root. listFiles returns null for a path that is not a directory or cannot be read,
     * and then nothing is added; the order of children follows listFiles, which is unspecified.
     */
    public static void addDirectoryToZip(String path, File sourceFolder, ZipOutputStream zipOutputStream) throws IOException {
        File[] files = sourceFolder.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    String subPath;
                    if (TextUtils.isEmpty(path)) subPath = file.getName();
                    else subPath = StringBuilderFactory.newBuilder(path)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(file.getName()).toString();

                    // appendDecoded appends a decoded suffix to the subdirectory path to form the
                    // name of the directory's own entry.
                    String entryName = StringHelper.appendDecoded(new byte[]{}, new byte[]{},
                            StringBuilderFactory.newBuilder(subPath));
                    ZipEntry subEntry = new ZipEntry(entryName);
                    // The directory entry carries no data; it stays open until the next
                    // putNextEntry call closes it.
                    zipOutputStream.putNextEntry(subEntry);

                    addDirectoryToZip(subPath, file, zipOutputStream);
                } else {
                    addFileToZip(path, file, zipOutputStream);
                }
            }
        }
    }

    /**
     * Swaps the positions of two groups in the list while keeping the order of the other groups
     * and the order of items within each group. Items are bucketed by getGroup in a LinkedHashMap,
     * so groups keep the order in which they first appear, and items of any one group end up next
     * to each other. For example, items a1(A), b1(B), a2(A), c1(C) with target A and replacement C
     * become c1, b1, a1, a2. Every element must be a GroupedItem, or the cast throws
     * ClassCastException.
     */
    public static void reorderGroups(String target, String replacement, List sourceList) {
        if (sourceList == null || sourceList.isEmpty() ||
                TextUtils.isEmpty(target) || TextUtils.isEmpty(replacement) ||
                target.equals(replacement)) {
            return;
        }

        Map<String, List<GroupedItem>> groupedMap = new LinkedHashMap<>();

        for (GroupedItem item : (List<GroupedItem>) sourceList) {
            String group = item.getGroup();
            List<GroupedItem> groupList = groupedMap.get(group);
            if (groupList == null) {
                groupList = new ArrayList<>();
                groupedMap.put(group, groupList);
            }
            groupList.add(item);
        }

        List<GroupedItem> list1 = groupedMap.get(target);
        List<GroupedItem> list2 = groupedMap.get(replacement);
        // Returns before clearing when either group is missing, so every early return leaves the
        // caller's list exactly as it was.
        if (list1 == null || list2 == null || list1.isEmpty() || list2.isEmpty()) return;

        // The list is rebuilt in place, so the caller's reference sees the new order.
        sourceList.clear();
        for (Map.Entry<String, List<GroupedItem>> entry : groupedMap.entrySet()) {
            String key = entry.getKey();
            if (target.equals(key)) {
                sourceList.addAll(list2);
            } else if (replacement.equals(key)) {
                sourceList.addAll(list1);
            } else {
                sourceList.addAll(entry.getValue());
            }
        }
    }

    /**
     * Resolves the theme's colorPrimary and formats its colour with a decoded format string.
     * Masking with 0x00FFFFFF drops the alpha byte, so 0xFF3366CC becomes 0x3366CC. A theme
     * without the attribute leaves tv.data at 0.
     */
    public static String getThemeColor(Context context) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, tv, true);

        int fullColor = tv.data;

        int rgbColor = fullColor & 0x00FFFFFF;

        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), rgbColor);
    }

    /**
     * Builds a locale tag. With a country it joins language and country with a decoded separator;
     * without one it looks the language up in localeMapping and joins it with the mapped value;
     * for an unmapped language it appends a decoded suffix. localeMapping must be non-null, and a
     * key mapped to null would be appended as the text "null".
     */
    public static String buildLocaleTag(Locale locale, HashMap<String, String> localeMapping) {
        if (!TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage() + StringDecoder.decode(new byte[]{}, new byte[]{}) + locale.getCountry();
        }

        String preset;
        String language = locale.getLanguage();
        if (localeMapping.containsKey(language)) {
            preset = StringBuilderFactory.newBuilder(language).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(localeMapping.get(language)).toString();
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder().append(language);
            preset = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, builder);
        }
        return preset;
    }

    /**
     * Archives up to five log files, named by decoded suffixes under a decoded external files
     * directory, at the archive root and skips any that do not exist. The parent directories of
     * out are created first so that FileOutputStream can open it. getExternalFilesDir returns null
     * when external storage is unavailable, which makes the getAbsolutePath call throw. Closing
     * the try-with-resources writes the ZIP central directory, so the archive is complete only
     * after the block ends.
     */
    public static void zipLogFiles(File out) throws IOException {
        File parentFile = out.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        String logDirectory = AppContext.getContext().getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath();

        try (FileOutputStream fos = new FileOutputStream(out);
             ZipOutputStream zipOut = new ZipOutputStream(fos)) {

            List<String> filePathsToZip = new ArrayList<>();
            filePathsToZip.add(logDirectory + StringDecoder.decode(new byte[]{}, new byte[]{}));
            filePathsToZip.add(logDirectory + StringDecoder.decode(new byte[]{}, new byte[]{}));
            filePathsToZip.add(logDirectory + StringDecoder.decode(new byte[]{}, new byte[]{}));
            filePathsToZip.add(logDirectory + StringDecoder.decode(new byte[]{}, new byte[]{}));
            filePathsToZip.add(logDirectory + StringDecoder.decode(new byte[]{}, new byte[]{}));

            for (String filePath : filePathsToZip) {
                File fileToZip = new File(filePath);
                if (fileToZip.exists()) {
                    addFileToZip("", fileToZip, zipOut);
                }
            }
        }
    }

    /**
     * Exports one group. It writes the group config and the exported engine to temporary files in
     * the external cache directory, copies each into the archive root and deletes it, then adds
     * the group's data directory under an entry named after the group. A missing data directory is
     * logged as an error rather than thrown, so the archive can hold only the config and engine.
     */
    public static void zipGroupData(File out, String group) throws IOException {
        Context context = AppContext.getContext();
        try (FileOutputStream fos = new FileOutputStream(out);
             ZipOutputStream zipOut = new ZipOutputStream(fos)) {

            String logDir = context.getExternalCacheDir().getAbsolutePath();
            String configPath = logDir + StringDecoder.decode(new byte[]{}, new byte[]{});
            SpeakerHelper.writeGroupConfig(group, configPath);
            File config = new File(configPath);
            if (config.exists()) {
                addFileToZip("", config, zipOut);
                // The temporary file can be deleted here because addFileToZip has already read it
                // fully and closed its input stream.
                config.delete();
            }

            String enginePath = logDir + StringDecoder.decode(new byte[]{}, new byte[]{});
            EngineRepository.exportEngine(group, enginePath);
            File engine = new File(enginePath);
            if (engine.exists()) {
                addFileToZip("", engine, zipOut);
                engine.delete();
            }

            File dataBaseDir = new File(context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath(), group);
            if (dataBaseDir.exists()) {
                ZipEntry dataBaseEntry;
                // An explicit entry for the group folder comes before its contents, which
                // addDirectoryToZip names with the group as their path prefix.
                dataBaseEntry = new ZipEntry(group + StringDecoder.decode(new byte[]{}, new byte[]{}));
                zipOut.putNextEntry(dataBaseEntry);
                addDirectoryToZip(group, dataBaseDir, zipOut);
            } else {
                logError(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + dataBaseDir
                                + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Exports several speakers into one archive. sources must be non-empty, because get(0) throws
     * IndexOutOfBoundsException on an empty list. The engine export and the data directory come
     * from the first speaker's group, while each speaker's files are looked up in that speaker's
     * own group. Two sets prevent repeats: paths records directory entry names already written,
     * and vis records sources already copied. For example, two speakers sharing a model directory
     * write its entry and its contents only once.
     */
    public static void zipSpeakers(ArrayList<Speaker> sources, File out) throws IOException {
        Context context = AppContext.getContext();
        try (FileOutputStream fos = new FileOutputStream(out);
             ZipOutputStream zipOut = new ZipOutputStream(fos)) {

            String group = sources.get(0).group;

            String logDir = context.getExternalCacheDir().getAbsolutePath();
            String configPath = logDir + StringDecoder.decode(new byte[]{}, new byte[]{});
            SpeakerHelper.writeSpeakersConfig(sources, configPath);
            File config = new File(configPath);
            if (config.exists()) {
                addFileToZip("", config, zipOut);
                config.delete();
            }

            String enginePath = logDir + StringDecoder.decode(new byte[]{}, new byte[]{});
            EngineRepository.exportEngine(group, enginePath);
            File engine = new File(enginePath);
            if (engine.exists()) {
                addFileToZip("", engine, zipOut);
                engine.delete();
            }

            // Directory entry names must not repeat, because a duplicate putNextEntry throws
            // ZipException, so each name is recorded before it is written.
            HashSet<String> paths = new HashSet<>();
            File dataBaseDir = new File(context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath(), group);
            if (dataBaseDir.exists()) {
                ZipEntry dataBaseEntry;
                paths.add(group + StringDecoder.decode(new byte[]{}, new byte[]{}));
                dataBaseEntry = new ZipEntry(group + StringDecoder.decode(new byte[]{}, new byte[]{}));
                zipOut.putNextEntry(dataBaseEntry);

                // vis uses the directory alone as its key for whole-directory sources and the
                // directory followed by the file name for single files.
                HashSet<String> vis = new HashSet<>();
                // Base path for data sources; each source's relative directory is appended
                // directly to it.
                String ds = context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath()
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
                for (Speaker sp : sources) {
                    WeakHashMap instances = SpeakerFileIndex.instances;
                    // Each pair holds a relative directory in first and, in second, either a file
                    // name or an empty value that means the whole directory.
                    for (Pair<String, String> source : SpeakerFileIndex.getInstance(AppContext.getContext(), sp.group).getFiles(sp)) {
                        // The directory entry for source.first is written once, before any of its
                        // contents.
                        String entryName = source.first + StringDecoder.decode(new byte[]{}, new byte[]{});
                        if (!paths.contains(entryName)) {
                            paths.add(entryName);
                            ZipEntry modelEntry = new ZipEntry(entryName);
                            zipOut.putNextEntry(modelEntry);
                        }
                        if (TextUtils.isEmpty(source.second)) {
                            // continue skips only the current pair, so the remaining files of this
                            // speaker are still handled.
                            if (vis.contains(source.first)) continue;
                            vis.add(source.first);

                            File source2 = new File(ds + source.first);
                            if (source2.exists()) {
                                addDirectoryToZip(source.first, source2, zipOut);
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                String first = source.first;
                            }
                        } else {
                            if (vis.contains(source.first + source.second)) continue;
                            vis.add(source.first + source.second);

                            File source2 = new File(ds + source.first, source.second);
                            if (source2.exists()) {
                                addFileToZip(source.first, source2, zipOut);
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                String first = source.first;
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                String second = source.second;
                            }
                        }
                    }
                }
            } else {
                logError(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + dataBaseDir
                                + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Exports one speaker with the same steps as zipSpeakers: a temporary config and engine, then
     * the group directory entry and the speaker's data files. paths still keeps directory entries
     * unique, but there is no vis set, so every pair that getFiles returns is copied; file entry
     * names must still not repeat, or ZipOutputStream throws ZipException.
     */
    public static void zipSpeaker(Speaker src, File out) throws IOException {
        Context context = AppContext.getContext();
        try (FileOutputStream fos = new FileOutputStream(out);
             ZipOutputStream zipOut = new ZipOutputStream(fos)) {

            String group = src.group;
            String logDir = context.getExternalCacheDir().getAbsolutePath();
            String configPath = logDir + StringDecoder.decode(new byte[]{}, new byte[]{});
            SpeakerHelper.writeSpeakerConfig(src, configPath);
            File config = new File(configPath);
            if (config.exists()) {
                addFileToZip("", config, zipOut);
                config.delete();
            }

            String enginePath = logDir + StringDecoder.decode(new byte[]{}, new byte[]{});
            EngineRepository.exportEngine(group, enginePath);
            File engine = new File(enginePath);
            if (engine.exists()) {
                addFileToZip("", engine, zipOut);
                engine.delete();
            }

            HashSet<String> paths = new HashSet<>();
            File dataBaseDir = new File(context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath(), group);
            if (dataBaseDir.exists()) {
                ZipEntry dataBaseEntry;
                paths.add(group + StringDecoder.decode(new byte[]{}, new byte[]{}));
                dataBaseEntry = new ZipEntry(group + StringDecoder.decode(new byte[]{}, new byte[]{}));
                zipOut.putNextEntry(dataBaseEntry);

                String ds = context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath()
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
                WeakHashMap instances = SpeakerFileIndex.instances;
                // Files are looked up in src.group, which is the same group used for the engine
                // export and the data directory.
                for (Pair<String, String> source : SpeakerFileIndex.getInstance(AppContext.getContext(), src.group).getFiles(src)) {
                    String entryName = source.first + StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (!paths.contains(entryName)) {
                        paths.add(entryName);
                        ZipEntry modelEntry = new ZipEntry(entryName);
                        zipOut.putNextEntry(modelEntry);
                    }
                    // An empty second copies the whole relative directory recursively; otherwise
                    // only the named file inside that directory is copied.
                    if (TextUtils.isEmpty(source.second)) {
                        File source2 = new File(ds + source.first);
                        if (source2.exists()) {
                            addDirectoryToZip(source.first, source2, zipOut);
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String first = source.first;
                        }
                    } else {
                        File source2 = new File(ds + source.first, source.second);
                        if (source2.exists()) {
                            addFileToZip(source.first, source2, zipOut);
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String first = source.first;
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String second = source.second;
                        }
                    }
                }
            } else {
                logError(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + dataBaseDir
                                + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Sends one message at ERROR level through a LogCore built with the given tag.
     */
    public static void logError(String tag, String msg) {
        LogBuilder builder = new LogBuilder();
        builder.tag = tag;
        builder.build().log(Log.ERROR, msg);
    }

    /**
     * Writes a stack trace at ERROR level, preceded by the prefix and a newline when the prefix is
     * non-empty. Log.getStackTraceString returns an empty string for a null throwable and also
     * when the cause chain contains an UnknownHostException, so such entries can carry only the
     * prefix.
     */
    public static void logException(String tag, String prefix, Throwable throwable) {
        LogBuilder builder = new LogBuilder();
        builder.tag = tag;

        LogCore handler = builder.build();

        String message = prefix != null && !prefix.isEmpty()
                ? StringBuilderFactory.newBuilder(prefix).append('\n').toString()
                : "";
        String formatted = Log.getStackTraceString(throwable);
        handler.writeLog(Log.ERROR, message + formatted);
    }

    /**
     * Archives the named files from a decoded external files subdirectory at the archive root and
     * skips names that do not exist. Calling it with no names still produces a valid, empty
     * archive once the streams close.
     */
    public static void zipFiles(File out, String... files) throws IOException {
        Context context = AppContext.getContext();
        try (FileOutputStream fos = new FileOutputStream(out);
             ZipOutputStream zipOut = new ZipOutputStream(fos)) {

            File configDir = context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (String file : files) {
                File config = new File(configDir, file);
                // Missing files are skipped without error, so the archive may contain fewer
                // entries than the names passed in.
                if (config.exists()) {
                    addFileToZip("", config, zipOut);
                }
            }
        }
    }
}
