/*
 * Filters hot words passed in a Bundle, either as a string array or as a JSON string with up to
 * three arrays, and decides whether they need uploading for a given engine type. Each kept word is
 * non-empty, at most 15 characters long, and the number of kept words is capped per engine. A hash
 * of the kept words is compared with a signature stored in Prefs, and a per-engine uploaded flag
 * is checked. getHotWords and getHotWords2 reset the static statistics, parse the words and record
 * the longest word and over-length count per engine; updateUploadFlag later stores the upload
 * outcome and reports those statistics through the ASR session manager. In debug mode the parsed
 * lists are written to a text file in the external cache directory, and a section timer runs from
 * the start of parsing to updateUploadFlag.
 */
package com.vivo.speechsdk.module.api.asr;


import timing.SectionTimer;

import recorder.BaseWriter;
import recorder.TextWriter;

import android.os.Bundle;
import android.text.TextUtils;

import app.util.Logger2;
import app.util.Prefs;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.security.ISignTool;
import com.vivo.speechsdk.module.api.session.HotwordInfo;
import com.vivo.speechsdk.module.api.session.ISessionFactory;
import com.vivo.speechsdk.module.api.session.ISessionManager;

import java.util.Objects;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotWordStrategy {
    /**
     * Engine type strings that getTimeout and getEngineCode compare against; the engine type
     * itself is also the Prefs key of the uploaded flag.
     */
    public static final String ASR_ENGINE_IPC = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    public static final String ASR_ENGINE_OFFLINE = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    public static final String ASR_ENGINE_ONLINE = StringDecoder.decode(
            new byte[]{},
            new byte[]{});

    public static final String ASR_ENGINE_YM = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    private static final String LOG_TAG = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    /**
     * Words longer than this are dropped and counted as outstripping the limit; shorter non-empty
     * words are kept.
     */
    private static final int MAX_WORD_LENGTH = 15;
    /**
     * The six statistics fields are static, so all instances share them: saveStats overwrites
     * them, resetCounters zeroes them and reportHotwordEvent formats them, so they describe only
     * the most recent parse.
     */
    private static int offlineMaxLength;
    private static int offlineOutstripLimit;
    private static int onlineMaxLength;
    private static int onlineOutstripLimit;
    private static int ymMaxLength;
    private static int ymOutstripLimit;
    /**
     * Debug dump writer, created lazily by getCache and closed and cleared by releaseCache.
     */
    private TextWriter cache;

    /**
     * Call after getHotWords so that the reported statistics describe that request; it also ends
     * the timer section that getHotWords started.
     */
    public static void updateUploadFlag(String engineType, int errorCode, String message) {
        // Only errorCode 0 sets the flag; any other code clears it, so the next getHotWords call
        // builds an upload even when the signature is unchanged.
        Prefs.getInstance().putBoolean(engineType, errorCode == 0);
        setTracing(false);
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String logPrefix = Logger2.TAG;
        reportHotwordEvent(errorCode, message, getEngineCode(engineType));
    }

    /**
     * Returns the filtered words as one flat list and never checks the signature or the uploaded
     * flag. When the input is empty or the JSON cannot be parsed, the listener (if any) gets
     * onError(30301) and an empty list is returned.
     */
    public List<String> getHotWords2(Bundle bundle, String engineType, UpdateHotwordListener listener) {
        resetCounters();
        if (handleEmptyHotwords(bundle, listener)) {
            return Collections.emptyList();
        }
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String logPrefix = Logger2.TAG;
        setTracing(true);
        try {
            String[] hotwordArray = bundle.getStringArray(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
            String hotwordJson = bundle.getString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
            // The array wins when present. The JSON path runs only when the array is null or
            // empty, and after handleEmptyHotwords that means the JSON string is non-empty; a
            // missing key makes getJSONArray throw, which the catch below handles.
            List<String> result = (hotwordArray == null || hotwordArray.length <= 0) ?
                    parseHotWords(getTimeout(engineType),
                            new JSONObject(hotwordJson).getJSONArray(StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{})),
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{})) :
                    parseHotWords(getTimeout(engineType), hotwordArray, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{});
            return result;
        } catch (JSONException e) {
            Logger2.logE(
                    LOG_TAG, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
            if (listener != null) {
                listener.onError(30301, null);
            }
            return Collections.emptyList();
        }
    }

    /**
     * Returns the JSON to upload, or "" both when nothing needs uploading and on bad input. The
     * listener tells these apart: onSuccess in the first case, onError(30301) in the second.
     */
    public String getHotWords(Bundle bundle, String engineType, boolean forceUpload, UpdateHotwordListener listener) {
        setTracing(true);
        resetCounters();
        String result = buildHotwordResult(bundle, engineType, forceUpload, listener);
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String logPrefix = Logger2.TAG;
        return result;
    }

    /**
     * Returns true, after notifying the listener, only when the array is null or empty and the
     * JSON string is null or empty as well. The bundle is dereferenced without a check, so callers
     * must pass a non-null one.
     */
    private static boolean handleEmptyHotwords(Bundle bundle, UpdateHotwordListener listener) {
        String[] hotwordArray = bundle.getStringArray(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        String hotwordJson = bundle.getString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        if (hotwordArray != null && hotwordArray.length != 0) return false;
        if (hotwordJson != null && !TextUtils.isEmpty(hotwordJson)) return false;
        if (listener != null) {
            listener.onError(30301, null);
        }
        Logger2.logE(LOG_TAG, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        return true;
    }

    /**
     * Zeroing first means an engine whose words are not parsed in this request reports 0 instead
     * of numbers left from an earlier request.
     */
    private static void resetCounters() {
        onlineMaxLength = 0;
        offlineMaxLength = 0;
        ymMaxLength = 0;
        onlineOutstripLimit = 0;
        offlineOutstripLimit = 0;
        ymOutstripLimit = 0;
    }

    /**
     * Handles two input shapes. An array yields one group under one key. JSON needs the first
     * array; the other two are optional. Optional groups that are absent are left out of the
     * signature but still appear as empty arrays in the output.
     */
    private String buildHotwordResult(Bundle bundle, String engineType, boolean forceUpload, UpdateHotwordListener listener) {
        if (handleEmptyHotwords(bundle, listener)) return "";
        StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String logPrefix = Logger2.TAG;
        String[] hotwordArray = bundle.getStringArray(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        String hotwordJson = bundle.getString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        try {
            // When both shapes are present, the array shape is used and the JSON string is
            // ignored.
            if (hotwordArray != null && hotwordArray.length > 0) {
                List<String> parsedArray = parseHotWords(getTimeout(engineType), hotwordArray,
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}));
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{});
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{});
                parsedArray.size();
                // Wrapped as a single group so isSignatureChanged hashes it the same way as the
                // groups of the JSON shape. Because forceUpload is tested first below, a forced
                // upload skips isSignatureChanged and leaves the stored signature as it was.
                ArrayList<List<String>> hotwordGroups = new ArrayList<>(1);
                hotwordGroups.add(parsedArray);
                // nothing to upload when the words are unchanged and already uploaded
                if (!forceUpload && !isSignatureChanged(hotwordGroups) && getUploadFlag(engineType)) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{});
                    return "";
                }
                // The output object holds just the one filtered array, in input order.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}),
                        new JSONArray(parsedArray));
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{});
                return jsonObject.toString();
            }
            // JSON shape, holding up to three groups.
            ArrayList<List<String>> hotwordGroups = new ArrayList<>(3);
            JSONObject jsonObject = new JSONObject(hotwordJson);
            // getJSONArray throws when the key is missing or not an array, so this group is
            // mandatory and its absence ends in the catch.
            JSONArray providerArray = jsonObject.getJSONArray(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
            // In debug mode the raw array is dumped before filtering and the kept words after it,
            // so the two can be compared in the file.
            logHotWords(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), providerArray);
            List<String> parsedProvider = parseHotWords(getTimeout(engineType), providerArray,
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
            hotwordGroups.add(parsedProvider);
            logHotWords(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), parsedProvider);
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{});
            providerArray.length();
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{});
            parsedProvider.size();
            List<String> parsedAppList = new ArrayList<>();
            // isNull is true when the key is absent or holds JSON null; in that case parsedAppList
            // stays empty and is not added to the groups.
            if (!jsonObject.isNull(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}))) {
                JSONArray appArray = jsonObject.getJSONArray(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                logHotWords(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}), appArray);
                parsedAppList = parseHotWords(getTimeout(engineType), appArray,
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}));
                hotwordGroups.add(parsedAppList);
                logHotWords(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}), parsedAppList);
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{});
                appArray.length();
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{});
                parsedAppList.size();
            }
            List<String> parsedSearchEngine = new ArrayList<>();
            // Same rule as the previous group: an absent search group stays an empty list and is
            // left out of the signature.
            if (jsonObject.isNull(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}))) {
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{});
            } else {
                JSONArray searchArray = jsonObject.getJSONArray(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                logHotWords(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}), searchArray);
                parsedSearchEngine = parseHotWords(getTimeout(engineType), searchArray,
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}));
                hotwordGroups.add(parsedSearchEngine);
                logHotWords(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}), parsedSearchEngine);
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{});
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{});
                searchArray.length();
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{});
                parsedSearchEngine.size();
            }
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{});
            // Closes the debug dump once all groups are written; the next dump deletes and
            // recreates the file.
            releaseCache();
            // isSignatureChanged runs first here, so the new signature is stored even when
            // forceUpload is true. This differs from the array branch above.
            if (!isSignatureChanged(hotwordGroups) && getUploadFlag(engineType) && !forceUpload) {
                if (listener != null) {
                    listener.onSuccess();
                }
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{});
                return "";
            }

            // All three keys are always present in the output; absent optional groups are
            // serialised as empty arrays.
            JSONObject resultJson = new JSONObject();
            resultJson.put(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), new JSONArray(parsedProvider));
            resultJson.put(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), new JSONArray(parsedAppList));
            resultJson.put(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), new JSONArray(parsedSearchEngine));
            return resultJson.toString();
        } catch (JSONException e) {
            Logger2.logE(LOG_TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + e.getMessage());
            if (listener != null) {
                listener.onError(30301, null);
            }
            return "";
        }
    }

    /**
     * Sends event 18 to the ASR session manager with the error, the message, the numeric engine
     * code and the statistics. When the factory or the manager is missing, it only logs.
     */
    private static void reportHotwordEvent(int errorCode, String message, int engineType) {
        ISessionFactory sessionFactory = (ISessionFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        if (sessionFactory != null) {
            ISessionManager sessionManager = sessionFactory.getASRSessionManager();
            if (sessionManager != null) {
                HotwordInfo hotwordInfo = new HotwordInfo();
                hotwordInfo.mError = errorCode;
                hotwordInfo.mMessage = message;
                hotwordInfo.engineName = String.valueOf(engineType);
                // Only positive codes blank the statistics; zero and negative codes take the else
                // branch and report them.
                if (errorCode > 0) {
                    hotwordInfo.mStrMaxLength = "";
                    hotwordInfo.mOutstripLimitedNum = "";
                } else {
                    String numFormat = StringDecoder.decode(
                            new byte[]{},
                            new byte[]{});
                    // The arguments are always in the order offline, online, ym for both formatted
                    // values.
                    hotwordInfo.mOutstripLimitedNum = String.format(numFormat, offlineOutstripLimit, onlineOutstripLimit, ymOutstripLimit);
                    String lengthFormat = StringDecoder.decode(
                            new byte[]{},
                            new byte[]{});
                    hotwordInfo.mStrMaxLength = String.format(lengthFormat, offlineMaxLength, onlineMaxLength, ymMaxLength);
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{});
                    String logPrefix = Logger2.TAG;
                }
                sessionManager.event(18, 0, 0, hotwordInfo);
                return;
            }
            Logger2.logE(LOG_TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
        } else {
            Logger2.logE(LOG_TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * Reads the stored signature, defaulting to localSignature when it is absent or the read
     * throws, and stores newSignature when the two differ; it returns the previous value. Example:
     * stored "abc" and new "def" writes "def" and returns "abc", so after the call the store
     * always holds newSignature.
     */
    private String syncSignature(String localSignature, String newSignature) {
        Prefs prefs = Prefs.getInstance();
        String key = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String signature = localSignature;
        try {
            signature = prefs.prefs.getString(key, localSignature);
        } catch (Exception e) {
            Logger2.logE(Prefs.LOG_TAG, e.getMessage());
        }
        if (!Objects.equals(signature, newSignature)) {
            Prefs.getInstance().putString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), newSignature);
        }
        return signature;
    }

    /**
     * Without the sign tool service it returns false, and the decision then rests on the uploaded
     * flag and forceUpload. Otherwise each group's words are sorted by length and their list forms
     * are concatenated, for example ["ab","c"] and ["xyz"] give "[c, ab][xyz]", and that text is
     * hashed. Storing the hash is a side effect of this check.
     */
    private boolean isSignatureChanged(List<List<String>> hotwordGroups) {
        ISignTool signTool = (ISignTool) ModuleManager.getInstance().getService(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}), null);
        if (signTool != null) {
            StringBuilder sb = new StringBuilder();
            for (List<String> group : hotwordGroups) {
                // Sorting a copy keeps the caller's list, which later becomes the output JSON, in
                // input order.
                ArrayList<String> sortedGroup = new ArrayList<>(group.size());
                sortedGroup.addAll(group);
                sortByLength(sortedGroup);
                sb.append(sortedGroup);
            }
            String newSignature = signTool.hash(sb.toString());
            String localSignature = syncSignature("", newSignature);
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{});
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{});
            String logPrefix = Logger2.TAG;
            // On first use syncSignature returns its "" default, which counts as changed, so the
            // first request always uploads.
            return TextUtils.isEmpty(localSignature) || !Objects.equals(localSignature, newSignature);
        }
        return false;
    }

    /**
     * Lengths are never negative, so the difference cannot overflow; shorter strings sort first.
     */
    public static int compareLength(String a, String b) {
        return a.length() - b.length();
    }

    private static void sortByLength(List<String> list) {
        // Collections.sort is stable, so words of equal length keep their input order, and the
        // signature therefore depends on that order.
        Collections.sort(list, HotWordStrategy::compareLength);
    }

    /**
     * True for a word equal to one fixed string, a null or empty word, or a word longer than
     * maxLength.
     */
    private static boolean isInvalidWord(int maxLength, String word) {
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{}).equals(word) ||
                word == null || TextUtils.isEmpty(word) || word.length() > maxLength;
    }

    /**
     * Keeps valid words in input order until max have been kept. maxLength is the longest non-null
     * word seen up to the stop point, rejected ones included, and exceedLimitCount counts words
     * over 15 characters. Example: max 2 with ["a","b", a 20-character word] keeps a and b and
     * stops, so the long word is never measured or counted.
     */
    private List<String> parseHotWords(int max, JSONArray hotwordArray, String engineType) {
        if (hotwordArray == null) return new ArrayList<>();
        // Capacity is the smaller of the input size and the cap, since no more than that can be
        // kept.
        ArrayList<String> hotWords = new ArrayList<>(Math.min(hotwordArray.length(), max));
        int maxLength = 0;
        int exceedLimitCount = 0;
        for (int i = 0; i < hotwordArray.length(); i++) {
            try {
                String word = hotwordArray.getString(i);
                if (word != null) {
                    maxLength = Math.max(word.length(), maxLength);
                    if (isInvalidWord(MAX_WORD_LENGTH, word)) {
                        if (word.length() > MAX_WORD_LENGTH) exceedLimitCount++;
                    } else {
                        hotWords.add(word);
                        if (hotWords.size() == max) break;
                    }
                }
            } catch (JSONException e) {
                Logger2.logE(LOG_TAG, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}) + e.getMessage());
            }
        }
        // Statistics go only to the engine that saveStats recognises in the name passed in; other
        // names record nothing.
        saveStats(exceedLimitCount, maxLength, engineType);
        return hotWords;
    }

    /**
     * Same filtering and statistics as the JSON version, for a plain array; there is no
     * per-element failure path.
     */
    private List<String> parseHotWords(int max, String[] hotwordArray, String engineType) {
        if (hotwordArray == null) return new ArrayList<>();
        ArrayList<String> hotWords = new ArrayList<>(Math.min(hotwordArray.length, max));
        int maxLength = 0;
        int exceedLimitCount = 0;
        for (String word : hotwordArray) {
            if (word != null) {
                maxLength = Math.max(word.length(), maxLength);
                if (isInvalidWord(MAX_WORD_LENGTH, word)) {
                    if (word.length() > MAX_WORD_LENGTH) exceedLimitCount++;
                } else {
                    hotWords.add(word);
                    if (hotWords.size() == max) break;
                }
            }
        }
        saveStats(exceedLimitCount, maxLength, engineType);
        return hotWords;
    }

    /**
     * Overwrites rather than adds to the fields, so when one name is parsed twice in a request,
     * only the last parse is kept. The hash is only a quick test before equals.
     */
    private void saveStats(int exceedCount, int maxLength, String engineType) {
        // matches the engine name by its hash first, then by equals
        int hashCode = engineType.hashCode();
        if (hashCode == 3344077 && engineType.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))) {
            ymOutstripLimit = exceedCount;
            ymMaxLength = maxLength;
        } else if (hashCode == 3373707 && engineType.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))) {
            offlineOutstripLimit = exceedCount;
            offlineMaxLength = maxLength;
        } else if (hashCode == 3381091 && engineType.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}))) {
            onlineOutstripLimit = exceedCount;
            onlineMaxLength = maxLength;
        }
    }

    /**
     * The value is the maximum number of words that parseHotWords keeps: 10000 for online, 2000
     * for ym, and 5000 for offline and for any other type.
     */
    private int getTimeout(String engineType) {
        if (engineType.equals(ASR_ENGINE_ONLINE)) return 10000;
        if (engineType.equals(ASR_ENGINE_YM)) return 2000;
        if (engineType.equals(ASR_ENGINE_OFFLINE)) return 5000;
        engineType.equals(ASR_ENGINE_IPC);
        return 5000;
    }

    /**
     * Returns false when no flag was ever stored or the read throws, so an upload is then built.
     */
    private boolean getUploadFlag(String engineType) {
        Prefs prefs = Prefs.getInstance();
        boolean uploaded = false;
        try {
            uploaded = prefs.prefs.getBoolean(engineType, false);
        } catch (Exception e) {
            Logger2.logE(Prefs.LOG_TAG, e.getMessage());
        }
        return uploaded;
    }

    /**
     * Appends the line plus a fixed suffix to the dump file, creating the writer on first use.
     */
    private void writeLine(String line) {
        getCache().writeText(line + StringDecoder.decode(
                new byte[]{},
                new byte[]{}), BaseWriter.DEFAULT_MODE);
    }

    /**
     * Runs only in debug mode. Words are written ten to a line: indices 0, 10, 20 start a new
     * line. A failure to read an element stops the dump for this array and is logged.
     */
    private void logHotWords(String tag, JSONArray hotwordArray) {
        if (ModuleManager.getInstance().getSpeechContext().debug) {
            try {
                writeLine(tag + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                for (int i = 0; i < hotwordArray.length(); i++) {
                    String hotword = hotwordArray.getString(i);
                    // start a new line every ten words
                    if (i % 10 == 0) writeLine("\n" + hotword);
                    else writeLine(hotword);
                    writeLine(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                }
                writeLine("\n\n");
            } catch (Exception e) {
                Logger2.logE(LOG_TAG, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Same layout as the JSON version, for the list of kept words.
     */
    private void logHotWords(String tag, List<String> hotwordList) {
        if (ModuleManager.getInstance().getSpeechContext().debug) {
            try {
                writeLine(tag + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                for (int i = 0; i < hotwordList.size(); i++) {
                    String hotword = hotwordList.get(i);
                    if (i % 10 == 0) writeLine("\n" + hotword);
                    else writeLine(hotword);
                    writeLine(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                }
                writeLine("\n\n");
            } catch (Exception e) {
                Logger2.logE(LOG_TAG, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Debug only: getHotWords and getHotWords2 start the section and updateUploadFlag ends it.
     */
    private static void setTracing(boolean started) {
        if (ModuleManager.getInstance().getSpeechContext().debug) {
            if (started) {
                SectionTimer.recordStart(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
            } else {
                SectionTimer.recordEnd(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
            }
        }
    }

    /**
     * Matches the hash first and then confirms with equals, so a string whose hash hits a case
     * without being equal falls through to 0; unknown types also give 0.
     */
    private static int getEngineCode(String engineType) {
        switch (engineType.hashCode()) {
            case -907689423:
                if (engineType.equals(ASR_ENGINE_YM)) return 4;
                break;
            case -468792122:
                if (engineType.equals(ASR_ENGINE_OFFLINE)) return 2;
                break;
            case -284652816:
                if (engineType.equals(ASR_ENGINE_ONLINE)) return 1;
                break;
            case 1926383743:
                if (engineType.equals(ASR_ENGINE_IPC)) return 6;
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Debug only; when no dump was written in this request, getCache still creates the file,
     * emptying any earlier one, before it is closed.
     */
    private void releaseCache() {
        if (ModuleManager.getInstance().getSpeechContext().debug) {
            getCache().close(false);
            cache = null;
        }
    }

    /**
     * The path is the external cache directory plus a fixed file name. An existing file is deleted
     * so that each dump starts empty, and the writer is reused until releaseCache clears it.
     */
    private TextWriter getCache() {
        if (cache == null) {
            StringBuilder builder = new StringBuilder()
                    .append(ModuleManager.getInstance().getSpeechContext().context.getExternalCacheDir())
                    .append(File.separator);
            String cacheFilePath = builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{});
            String logPrefix = Logger2.TAG;
            File file = new File(cacheFilePath);
            // start each dump from an empty file
            if (file.exists()) {
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{});
                file.delete();
            }
            cache = new TextWriter(cacheFilePath, true);
        }
        return cache;
    }

    /**
     * Marker annotation with SOURCE retention and no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EngineType {
    }
}
