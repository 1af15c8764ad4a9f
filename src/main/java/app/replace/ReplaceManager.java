/*
 * Keeps the text replacement rules: a class initializer loads them from a YAML file in the app's
 * external files directory, reloadRules sorts the active ones into literal source/target arrays
 * and compiled regex lists, and applyRules or applyAltRules run those over text. Rules are split
 * into a plain set and an alt set by whether source or target contains any of a given set of
 * characters. mergeRules folds a file's rules into the live list by group and name, and saveRules
 * hands export to a background thread pool. The initializer and mergeRules call reloadRules in a
 * finally block, so the derived arrays are rebuilt even when loading fails.
 */
package app.replace;

import codec.StringDecoder;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import app.background.ConfigExportTask;
import app.log.AppUtils;
import app.log.Logger2;
import org.yaml.snakeyaml.Yaml;

import emoji.EmojiResourceMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import text.StringReplacer;


import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.replace.ReplaceConfig;
import org.fenvobex.selmevex.tts.replace.ReplaceRule;

import settings.AppSettings;

public abstract class ReplaceManager {
    /**
     * Parallel arrays rebuilt by reloadRules: the source at index i is replaced by the target at
     * the same index.
     */
    public static String[] plainSources;   //普通字符替换（不含特殊字符）
    public static String[] plainTargets;
    public static String[] altSources;   //普通字符替换（含特殊字符）
    public static String[] altTargets;
    public static final AppSettings settings = AppSettings.instance;

    //替换规则组名
    public static final LinkedHashSet<String> groups = new LinkedHashSet<>();
    /**
     * Copy-on-write, so reloadRules iterates a snapshot while mergeRules sets or appends entries.
     */
    public static CopyOnWriteArrayList<ReplaceRule> rules = new CopyOnWriteArrayList<>();
    public static List<ReplaceRule> regexRules = Collections.emptyList();//不含特殊字符的正则规则
    public static List<ReplaceRule> altRegexRules = Collections.emptyList();//含特殊字符的正则规则

    static {
        String tag = ReplaceManager.class.getSimpleName();
        Context ctx = AppContext.getContext();
        File file = new File(ctx.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // With no file the rule list stays empty and reloadRules below produces empty arrays.
        if (!file.exists()) {
            rules = new CopyOnWriteArrayList<>();
            regexRules = Collections.emptyList();
            altRegexRules = Collections.emptyList();
        } else try (FileInputStream fis = new FileInputStream(file)) {

            // The YAML is mapped onto ReplaceConfig and only its replaces list is kept.
            List<ReplaceRule> list = new Yaml().loadAs(fis, ReplaceConfig.class).replaces;
            if (list == null || list.isEmpty()) {
                rules = new CopyOnWriteArrayList<>();
                regexRules = Collections.emptyList();
                altRegexRules = Collections.emptyList();
                fis.close();
            } else {
                String defaultGroup = ctx.getString(R.string.backup_rules);
                for (ReplaceRule replaceRule : list) {
                    // Rules without a group get the localized backup_rules name, the same default
                    // mergeRules applies before building its keys.
                    if (TextUtils.isEmpty(replaceRule.group)) {
                        replaceRule.group = defaultGroup;
                    }
                }
                rules = new CopyOnWriteArrayList<>(list);
            }
        } catch (FileNotFoundException e) {
            AppUtils.logException(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        } catch (Exception e) {
            AppUtils.logException(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        } finally {
            // Runs on success and on every caught failure, so the plain and alt arrays are never
            // left null after class loading.
            reloadRules();
        }
    }

    public static synchronized void saveRules() {
        // The export runs asynchronously, so this returns before anything is written; synchronized
        // only covers the submission.
        AppUtils.getThreadPool().execute(new ConfigExportTask(1));
    }

    public static synchronized void save() {
        saveRules();
    }

    /**
     * Rebuilds groups and every derived array or list from rules; call it after any change to
     * rules so applyRules sees the change.
     */
    public static synchronized void reloadRules() {

        String[] sources;
        char[] specialChars = new char[0];
        regexRules = new ArrayList<>();
        List<String> sourceList = new ArrayList<>();
        List<String> targetList = new ArrayList<>();

        altRegexRules = new ArrayList<>();
        List<String> altSourcesList = new ArrayList<>();
        List<String> altTargetsList = new ArrayList<>();
        groups.clear();

        for (ReplaceRule rule : rules) {
            // Groups are collected before the activate check, so groups holding only inactive
            // rules are still listed.
            groups.add(rule.group);

            if (!rule.activate) continue;
            boolean containsSpecialChar = containsAnyChar(rule.source, specialChars) || containsAnyChar(rule.target, specialChars);
            // Literal rules go to the source/target lists, regex rules are compiled and kept whole
            // so applyRules can use their pattern and target.
            if (!rule.regex) {
                if (containsSpecialChar) {
                    altSourcesList.add(rule.source);
                    altTargetsList.add(rule.target);
                } else {
                    sourceList.add(rule.source);
                    targetList.add(rule.target);
                }
            } else {
                try {
                    rule.pattern = Pattern.compile(rule.source);
                    if (containsSpecialChar) {
                        altRegexRules.add(rule);
                    } else regexRules.add(rule);
                } catch (Exception e) {
                    // A source that does not compile, such as "(", deactivates the rule, so later
                    // reloads skip it and it never reaches a regex list.
                    AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                    rule.activate = false;
                }
            }
        }

        sources = sourceList.toArray(sources = new String[0]);
        plainSources = sources;
        plainTargets = targetList.toArray(new String[0]);

        altSources = altSourcesList.toArray(new String[0]);
        altTargets = altTargetsList.toArray(new String[0]);
    }

    public static boolean containsAnyChar(String str, char[] chars) {
        // Null or empty text yields false; an empty chars array also yields false for any text.
        if (str == null || str.isEmpty()) return false;
        for (char ch : str.toCharArray()) {
            for (char ch2 : chars) {
                if (ch == ch2) return true;
            }
        }
        return false;
    }


    public static String applyRules(final Service ctx, String readTxt) {
        String result = readTxt;
        // Literal replacements run first, all in one replaceEach pass, then each regex rule in
        // list order on the previous result.
        if (plainSources != null && plainSources.length > 0)
            result = StringReplacer.replaceEach(0, readTxt, plainSources, plainTargets);
        for (ReplaceRule rule : regexRules) {
            // Matcher.replaceAll reads '$' and '\' in the target as group references and escapes.
            result = rule.pattern.matcher(result).replaceAll(rule.target);
        }
        if (settings.useHighContrast) {
            // replace emoji with their bracketed resource text
            final String input = result;
            SparseIntArray singleCodePoints = (EmojiResourceMap.singleCodePoints);
            StringBuilder sb = new StringBuilder();
            int charCount;
            for (int i = 0; i < input.length(); i += charCount) {
                int codePoint = input.codePointAt(i);
                // SparseIntArray.get returns 0 for a missing key, so 0 means this code point has
                // no single emoji entry.
                int resId = EmojiResourceMap.singleCodePoints.get(codePoint);
                // 2 for a surrogate pair, otherwise 1; the loop steps by this so pairs are never
                // split.
                charCount = Character.charCount(codePoint);
                if (resId != 0) {
                    // Single emoji matched, handle it
                    sb.append('[').append(ctx.getResources().getString(resId)).append(']');

                } else {
                    // Maps a base code point to a table from the following code point to a
                    // resource id.
                    SparseIntArray variants = (SparseIntArray) EmojiResourceMap.variantsByBase.get(codePoint);
                    if (variants != null) {
                        int nextCodePoint = -1;
                        try {
                            // Past the end of the string codePointAt throws, which is caught and
                            // leaves -1, so a base at the end is copied unchanged.
                            nextCodePoint = input.codePointAt(i + charCount); // Safe check for next codepoint
                        } catch (Exception ignored) {
                        }
                        if (nextCodePoint != -1) {
                            int nextCharCount = Character.charCount(nextCodePoint);
                            int variantResId = variants.get(nextCodePoint);
                            if (variantResId != 0) {
                                // Matching variant found
                                sb.append('[').append(ctx.getResources().getString(variantResId)).append(']');
                                // Together with the loop's step this consumes both code points: a
                                // one-char base plus a one-char variant advances i by 2.
                                i += nextCharCount;
                                continue; // Proceed to the next part of the string
                            }
                        }
                    }
                    // No matching variants or variant sequence, append the original character
                    sb.append(input, i, i + charCount);
                }
            }
            result = sb.toString();
        }
        // The debug log fires only when some rule changed the text.
        if (settings.debugMode && !readTxt.equals(result)) {
            Logger2.logFormatted("", StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        }
        return result;
    }

    public static String applyAltRules(String readTxt) {
        String result = readTxt;
        if (altSources != null && altSources.length > 0)
            result = StringReplacer.replaceEach(0, readTxt, altSources, altTargets);
        // Same order as applyRules over the alt set, without the emoji step.
        for (ReplaceRule rule : altRegexRules) result = rule.pattern.matcher(result).replaceAll(rule.target);
        if (settings.debugMode && !readTxt.equals(result))
            Logger2.logFormatted("", StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        return result;
    }

    // merges rules from the file: same group and name replaces the existing rule, others are appended
    public static void mergeRules() {

        Context ctx = AppContext.getContext();
        File file = new File(ctx.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{}))
                , StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A missing file returns at once, with no reload and no save.
        if (!file.exists()) return;

        try (FileInputStream fis = new FileInputStream(file)) {
            List<ReplaceRule> list = new Yaml().loadAs(fis, ReplaceConfig.class).replaces;
            // Alias of the live list, so the set and add calls below change rules directly.
            List<ReplaceRule> replaces = rules;
            // An empty file list changes nothing but still triggers a save; reloadRules still runs
            // in finally.
            if (list == null || list.isEmpty()) {
                fis.close();
                saveRules();
                return;
            }
            HashMap<String, Integer> oldRules = new HashMap<>();

            for (int i = 0; i < replaces.size(); i++) {
                ReplaceRule rule = replaces.get(i);
                // Key is group, a separator and name; if two existing rules share a key, the later
                // index wins.
                String key = rule.group + StringDecoder.decode(new byte[]{}, new byte[]{}) + rule.name;
                oldRules.put(key, i);
            }
            String defaultGroup = ctx.getString(R.string.backup_rules);
            for (ReplaceRule rule : list) {
                String group = rule.group;
                if (TextUtils.isEmpty(group)) {
                    rule.group = defaultGroup;
                }
                String key = rule.group + StringDecoder.decode(new byte[]{}, new byte[]{}) + rule.name;
                Integer i = oldRules.get(key);
                if (i != null) {
                    // A matching rule takes the old one's place, so list order is kept.
                    replaces.set(i, rule);
                } else {
                    // Appended rules are not added to oldRules, so two new file rules with one key
                    // are both appended.
                    replaces.add(rule);
                }
            }
        } catch (FileNotFoundException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        } catch (Exception e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        } finally {
            reloadRules();
        }
        // Saves after the reload, even when loading threw, writing the rules as they stand.
        saveRules();
    }
}
