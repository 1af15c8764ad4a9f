/*
 * Holds the process-wide list of role rules, loaded as YAML from the app's external files
 * directory, and derives lookup structures from it: combined before and after regexes, a matcher
 * over always-on rules, and a keyword map whose keys feed the language detector. Rules are loaded
 * once in the static initializer and merged again by reload. Both paths compile each rule, fill in
 * a default group, then call rebuildIndexes, which must run after any change to roles for the
 * indexes to agree with it. addRole and updateRule only compile the rule and queue a background
 * ConfigExportTask. All state is static and shared, and most mutators synchronize on the class.
 */
package app.language;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;

import app.background.ConfigExportTask;
import app.log.AppUtils;
import app.rules.RuleMatcher;
import settings.AppSettings;
import app.util.StringHelper;
import app.yaml.YamlEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.role.RoleConfig;
import org.fenvobex.selmevex.tts.role.RoleRule;

public abstract class RoleRules {
    public static ArrayList matchAfterRules;
    public static ArrayList matchBeforeRules;
    public static ArrayList alwaysRules;
    public static Pattern matchAfterPattern;
    public static Pattern matchBeforePattern;
    public static String matchBeforeRegex;
    public static String matchAfterRegex;
    /**
     * Keyword text mapped to its rule, for mode-1 rules and marker-prefixed rules; its key set is
     * what refreshCache hands to the detector.
     */
    public static HashMap keywordRules;
    /**
     * Distinct group names of all roles, active or not, in first-seen order; rebuildIndexes clears
     * and refills it.
     */
    public static final LinkedHashSet groups;
    public static RuleMatcher matcher;
    public static final String allGroup;
    public static final String defaultGroup;
    public static List roles;

    static {
        String simpleName = RoleRules.class.getSimpleName();
        groups = new LinkedHashSet();
        // Starts with an empty matcher so matching works before any rules are indexed.
        matcher = new RuleMatcher(AppSettings.instance.keepAwake);
        allGroup = AppContext.getContext().getString(2131886405);
        defaultGroup = AppContext.getContext().getString(2131886404);
        Context context = AppContext.getContext();
        File file = new File(context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // With no file, resetRules leaves alwaysRules and both patterns null until rebuildIndexes
        // runs, because it only creates roles and the before, after and keyword indexes.
        if (!file.exists()) {
            RoleRules.resetRules();
        } else {
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                // A file whose roles entry is absent loads as null and is handled like a missing
                // file.
                if ((roles = ((RoleConfig)new YamlEngine(2).loadAs(fileInputStream, RoleConfig.class)).roles) == null) {
                    RoleRules.resetRules();
                } else {
                    String string = context.getString(2131886227);
                    for (RoleRule roleRule : (List<RoleRule>)roles) {
                        RoleRules.compileRule(roleRule);
                        if (TextUtils.isEmpty(roleRule.group)) {
                            roleRule.group = string;
                        }
                    }
                    RoleRules.rebuildIndexes();
                }
            }
            catch (FileNotFoundException fileNotFoundException) {
                AppUtils.logException(simpleName, StringDecoder.decode(new byte[]{}, new byte[]{}), fileNotFoundException);
                RoleRules.resetRules();
            }
            catch (Exception exception) {
                AppUtils.logException(simpleName, StringDecoder.decode(new byte[]{}, new byte[]{}), exception);
                RoleRules.resetRules();
            }
        }
    }

    public static synchronized void addRole(RoleRule roleRule) {
        // Inserted at index 0 so the new rule comes first in roles; indexes are not rebuilt here,
        // so the combined patterns and keyword map keep their old contents until rebuildIndexes
        // runs.
        roles.add(0, roleRule);
        RoleRules.compileRule(roleRule);
        RoleRules.scheduleRefresh();
    }

    public static Pattern buildPattern(StringBuilder stringBuilder) {
        // A length of 4 or less is treated as no rule appended and yields null. Otherwise the last
        // two characters are removed before compiling, and a compile failure is logged and also
        // yields null, so callers must handle a null pattern.
        boolean bl = stringBuilder.length() > 4;
        if (bl) {
            int n = stringBuilder.length();
            stringBuilder.delete(n - 2, n);
            try {
                String string = stringBuilder.toString();
                return Pattern.compile(string);
            }
            catch (Exception exception) {
                String string = StringDecoder.decode(new byte[]{}, new byte[]{});
                AppUtils.logException("", string + stringBuilder, exception);
                return null;
            }
        }
        return null;
    }

    public static void compileRule(RoleRule roleRule) {
        // An empty regex falls back to the rule name, so the name itself is then compiled as a
        // pattern.
        boolean bl = TextUtils.isEmpty(roleRule.regex);
        if (bl) {
            roleRule.regex = roleRule.name;
        }
        // Only active rules whose regex lacks the decoded marker get a compiled pattern; inactive
        // or marker-prefixed rules have pattern set to null.
        if (!(!roleRule.activate || roleRule.regex.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
            try {
                roleRule.pattern = Pattern.compile(roleRule.regex);
            }
            catch (Exception exception) {
                // On a bad regex a localized error text is added to message at most once, because
                // the contains check stops repeats on later compiles, and the rule is deactivated
                // so rebuildIndexes skips it.
                String string = AppContext.getContext().getString(2131886383);
                bl = TextUtils.isEmpty(roleRule.message);
                if (bl) {
                    roleRule.message = string;
                } else {
                    bl = !roleRule.message.contains(string);
                    if (bl) {
                        roleRule.message = roleRule.message + string;
                    }
                }
                roleRule.activate = false;
            }
            return;
        }
        roleRule.pattern = null;
    }

    public static void refreshCache() {
        boolean bl = false;
        // With keywords present, the detector singleton is released and rebuilt under its own
        // lock, using the classifier when the timeout setting equals 0x12C and the full detector
        // otherwise; with no keywords it is only released.
        HashMap hashMap = keywordRules;
        if (hashMap != null && !hashMap.isEmpty()) {
            LanguageDetectorManager object = LanguageDetectorManager.instance;
            // Keys are copied into a list before locking, so the detector receives a fixed
            // snapshot.
            ArrayList list = new ArrayList(keywordRules.keySet());
            synchronized (object) {
                object.release();
                if (0x12C == AppSettings.instance.timeout) {
                    bl = true;
                }
                object.useShortList = bl;
                if (bl) {
                    object.initClassifier(list);
                } else {
                    object.initDetector(list);
                }
            }
            return;
        }
        LanguageDetectorManager.instance.release();
    }

    public static synchronized void rebuildMatcher() {
        // Uses the always-on rules when there are any and an empty matcher otherwise; both
        // constructors take the current keepAwake setting.
        boolean n = AppSettings.instance.keepAwake;
        ArrayList list = alwaysRules;
        if (list != null && !list.isEmpty()) {
            matcher = new RuleMatcher(alwaysRules, n);
            return;
        }
        matcher = new RuleMatcher(n);
    }

    public static synchronized void rebuildIndexes() {
        boolean bl = false;
        // Fresh collections are assigned instead of clearing the old ones.
        matchBeforeRules = new ArrayList();
        matchAfterRules = new ArrayList();
        alwaysRules = new ArrayList();
        keywordRules = new HashMap();
        groups.clear();
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringBuilder stringBuilder2 = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for (RoleRule roleRule : (List<RoleRule>)roles) {
            groups.add(roleRule.group);
            // Inactive rules and rules with an empty regex contribute only their group.
            if (!(!roleRule.activate || TextUtils.isEmpty(roleRule.regex))) {
                int n = roleRule.mode;
                // Mode-0 rules go only to the always-on matcher and are never placed in the
                // pattern or keyword indexes.
                if (n == 0) {
                    alwaysRules.add(roleRule);
                    continue;
                }
                // Other modes without the marker join the before and/or after regex; a rule with
                // both flags appears in both, and one with neither flag is indexed nowhere.
                if (n != 1 && !roleRule.regex.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (roleRule.matchBefore) {
                        matchBeforeRules.add(roleRule);
                        stringBuilder.append(roleRule.regex);
                        stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    if (!roleRule.matchAfter) continue;
                    matchAfterRules.add(roleRule);
                    stringBuilder2.append(roleRule.regex);
                    stringBuilder2.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    continue;
                }
                // Mode-1 or marker-prefixed rules become keyword entries, and a later rule with
                // the same keyword replaces an earlier one in the map.
                if (roleRule.regex.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // keyword after the 5-character prefix, with surrounding whitespace stripped
                    String string = roleRule.regex.substring(5);
                    // Strips only Character.isWhitespace characters from both ends, so "  hi "
                    // becomes "hi"; an all-whitespace keyword becomes the empty string and is
                    // still stored.
                    int n2 = string == null ? 0 : string.length();
                    if (n2 != 0) {
                        int n3;
                        for (n3 = 0; n3 != n2 && Character.isWhitespace(string.charAt(n3)); ++n3) {
                        }
                        string = string.substring(n3);
                    }
                    int n4 = string == null ? 0 : string.length();
                    if (n4 != 0) {
                        while (n4 != 0 && Character.isWhitespace(string.charAt(n4 - 1))) {
                            --n4;
                        }
                        string = string.substring(0, n4);
                    }
                    keywordRules.put(string, roleRule);
                    continue;
                }
                // A mode-1 rule without the marker uses its whole regex, untrimmed, as the key.
                keywordRules.put(roleRule.regex, roleRule);
            }
        }
        // Each side is null when no rule contributed to it, and the regex strings mirror the
        // patterns.
        matchBeforePattern = RoleRules.buildPattern(stringBuilder);
        matchAfterPattern = RoleRules.buildPattern(stringBuilder2);
        if (matchBeforePattern != null) {
            matchBeforeRegex = matchBeforePattern.pattern();
        } else {
            matchBeforeRegex = null;
        }
        if (matchAfterPattern != null) {
            matchAfterRegex = matchAfterPattern.pattern();
        } else {
            matchAfterRegex = null;
        }
        // The matcher and detector are rebuilt only after the new indexes exist, because they read
        // alwaysRules and keywordRules.
        RoleRules.rebuildMatcher();
        RoleRules.refreshCache();
        AppSettings appSettings = AppSettings.instance;
        // The flag is true when any before, after or keyword rule exists or recentFiles is
        // non-empty; always-on rules do not count. It is stored in darkTheme and persisted under a
        // decoded key.
        if (!matchBeforeRules.isEmpty() || !matchAfterRules.isEmpty() || !keywordRules.isEmpty() || !appSettings.recentFiles.isEmpty()) {
            bl = true;
        }
        appSettings.darkTheme = bl;
        AppContext.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), bl);
    }

    public static ArrayList getAbstractRuleNames() {
        // The two fixed group labels come first, then abstract rule names in list order; a name
        // equal to an earlier entry is dropped by the set.
        Set object = new LinkedHashSet();
        object.add(allGroup);
        object.add(defaultGroup);
        for (RoleRule roleRule : (List<RoleRule>)roles) {
            boolean bl = roleRule.isAbstract;
            if (!bl) continue;
            object.add(roleRule.name);
        }
        return new ArrayList(object);
    }

    /**
     * Only roles and the before, after and keyword indexes are replaced; alwaysRules, the
     * patterns, the matcher and groups keep their earlier values.
     */
    public static void resetRules() {
        roles = new ArrayList();
        matchBeforeRules = new ArrayList();
        matchAfterRules = new ArrayList();
        keywordRules = new HashMap();
    }

    public static void reload() {
        Context context = AppContext.getContext();
        File file = new File(context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})), StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean bl = file.exists();
        // Unlike the static initializer, a missing file leaves the current rules untouched and
        // schedules nothing.
        if (!bl) {
            return;
        }
        try {
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                List list = roles;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                List<RoleRule> loaded = ((RoleConfig)new YamlEngine(2).loadAs(fileInputStream, RoleConfig.class)).roles;
                // An empty or absent list closes the stream, schedules a refresh and returns
                // early, so the final scheduleRefresh does not run a second time.
                if (loaded == null || loaded.isEmpty()) {
                    fileInputStream.close();
                    RoleRules.scheduleRefresh();
                    return;
                }
                // Groups file rules by name, putting rules with an empty group under the default
                // group; for example, rule A in group g and rule B with no group give {g: {A},
                // default: {B}}.
                HashMap hashMap = new HashMap();
                for (RoleRule roleRule : loaded) {
                    String string3 = TextUtils.isEmpty(roleRule.group) ? context.getString(2131886227) : roleRule.group;
                    Set names = (Set)hashMap.get(string3);
                    if (names == null) {
                        names = new HashSet();
                        hashMap.put(string3, names);
                    }
                    names.add(roleRule.name);
                }
                // drop existing rules that the file redefines (same group and name)
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    RoleRule roleRule = (RoleRule)iterator.next();
                    Set names = (Set)hashMap.get(roleRule.group);
                    if (!(names == null || !names.contains(roleRule.name))) {
                        iterator.remove();
                    }
                }
                // File rules are appended after the surviving ones, so a redefined rule moves to
                // the end of the list.
                list.addAll(loaded);
                String string2 = context.getString(2131886227);
                // Every rule, old and new, is recompiled so each pattern matches its current
                // activate flag before the indexes are rebuilt.
                for (RoleRule roleRule : (List<RoleRule>)roles) {
                    RoleRules.compileRule(roleRule);
                    boolean bl2 = TextUtils.isEmpty(roleRule.group);
                    if (!bl2) continue;
                    roleRule.group = string2;
                }
                RoleRules.rebuildIndexes();
            }
        }
        catch (FileNotFoundException fileNotFoundException) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), fileNotFoundException);
        }
        catch (Exception exception) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), exception);
        }
        // Reached after success or after a logged failure, so a refresh is queued in both cases.
        RoleRules.scheduleRefresh();
    }

    public static synchronized void updateRule(RoleRule roleRule) {
        // Recompiles the edited rule in place; like addRole, it leaves the indexes as they are.
        RoleRules.compileRule(roleRule);
        RoleRules.scheduleRefresh();
    }

    public static synchronized void scheduleRefresh() {
        // Runs on the shared thread pool, so the export happens off the caller's thread, possibly
        // after this method returns.
        AppUtils.getThreadPool().execute(new ConfigExportTask(2));
    }

    public static Pattern combinePattern(String string) {
        HashMap hashMap = VoiceManager.pendingVoices;
        // The shared pendingVoices map is cleared and refilled as a side effect of building the
        // pattern.
        hashMap.clear();
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for (Map.Entry entry : (Set<Map.Entry>)VoiceManager.voiceCache.asMap().entrySet()) {
            String string2 = (String)entry.getKey();
            String string3 = (String)entry.getValue();
            // Each key is split at its first '+' (ASCII 43). The text after it becomes an
            // alternative and maps to the cached value: key "x+hello" with value "v" appends
            // "hello|" and stores hello→v. The part before the '+' is computed and discarded.
            int n = string2.indexOf(43);
            string2.substring(0, n);
            String string4 = string2.substring(n + 1);
            stringBuilder.append(string4);
            stringBuilder.append('|');
            hashMap.put(string4, string3);
        }
        String string2;
        // More than 2 characters means at least one key was appended, and the trailing '|' is
        // overwritten with ')'. Alternatives are not regex-quoted, so a key containing
        // metacharacters changes the combined pattern.
        if (stringBuilder.length() > 2) {
            stringBuilder.setCharAt(stringBuilder.length() - 1, ')');
            string2 = stringBuilder.toString();
        } else {
            string2 = null;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (string2 != null) {
            try {
                // A compile failure is logged and falls back to the input pattern alone, as an
                // empty cache does; that fallback has no catch, so the input itself must compile.
                return Pattern.compile(string + StringDecoder.decode(new byte[]{}, new byte[]{}) + string2);
            }
            catch (Exception exception) {
                StringBuilder stringBuilder2 = new StringBuilder();
                StringHelper.appendDecoded(new byte[]{}, new byte[]{}, stringBuilder2, string);
                AppUtils.logException("", StringHelper.finishWith(new byte[]{}, new byte[]{}, stringBuilder2, string2), exception);
            }
        }
        return Pattern.compile(string);
    }
}
