/*
 * Finds which speaker should voice a piece of text by naming the role in it and mapping that role
 * to a speaker id. resolve first tries the configured before and after regexes through matchRule.
 * If that finds nothing and logging is enabled, it falls back either to a self-training
 * substring-statistics dictionary kept in model or to the native Ner recogniser.
 * detectLanguageRule maps a detected language code to a keyword rule instead. Every candidate role
 * must pass findFirstMatch, which tests speakerPattern on the text with the candidate replaced,
 * and the learned dictionary is written to disk only by saveModel.
 */
package app.language;

import android.text.TextUtils;
import android.util.Pair;

import com.google.common.base.Optional;
import com.google.mediapipe.tasks.text.languagedetector.LanguagePrediction;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.jni.Ner;
import org.fenvobex.selmevex.tts.role.RoleRule;

import dictionary.Constants;
import dictionary.DictionaryCache;
import dictionary.Trie;
import dictionary.TrieNode;
import app.log.AppUtils;
import settings.AppSettings;
import app.store.FileComparator;
import codec.StringDecoder;
import app.util.StringHelper;

public abstract class RoleResolver {

    public static final String[] lastRoleNames = new String[2];
    public static int nextSlot = 0;
    public static int missCount = 0;
    /**
     * Compiled once from the AppSettings outputFormat in the static block, so the class fails to
     * initialise if that setting is null or not a valid regex.
     */
    public static Pattern speakerPattern;
    public static final Pattern tagPattern;
    /**
     * Created lazily on the first Ner fallback in resolve and reused by every later call.
     */
    public static Ner ner;
    /**
     * Created lazily by resolve, trained on every dictionary fallback, and serialized by
     * saveModel; it stays null while localeSupported is set.
     */
    public static DictionaryCache model;

    /**
     * Returns (roleName, speakerId) from the first non-null rule in the position's list whose
     * pattern finds a match anywhere in roleName, so list order sets priority. For an abstract
     * rule, VoiceManager.lookupCached is asked for a concrete id. The rule's own id is kept when
     * that answer is empty or starts with the excluded prefix.
     */
    public static Pair matchRule(String roleName, MatchPosition roleType) {
        List<RoleRule> rules = (roleType == MatchPosition.BEFORE) ? RoleRules.matchBeforeRules : RoleRules.matchAfterRules;
        for (RoleRule rule : rules) {
            if (rule != null && rule.pattern != null && rule.pattern.matcher(roleName).find()) {
                String id = rule.speakerId;
                if (rule.isAbstract) {
                    String speakerId = VoiceManager.lookupCached(ruleName(rule), roleName, id);
                    if (!TextUtils.isEmpty(speakerId) && !speakerId.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) id = speakerId;
                }
                return new Pair(roleName, id);
            }
        }
        // When no rule matches, a voice pending for this exact role name is used; with none, the
        // result is null.
        String speakerId2 = (String) VoiceManager.pendingVoices.get(roleName);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (!TextUtils.isEmpty(speakerId2)) return new Pair(roleName, speakerId2);
        return null;
    }

    /**
     * Maps the language of textContent to a keyword rule and returns (language code, speaker id).
     * It returns null when there are no keyword rules, no language is detected, or no rule fits.
     * The shared LanguageDetectorManager instance stays locked for the whole detection because
     * both engines belong to it, and the classifier is used when both are set.
     */
    public static Pair detectLanguageRule(String textContent) {
        if (RoleRules.keywordRules == null || RoleRules.keywordRules.isEmpty()) return null;
        LanguageDetectorManager languageDetector = LanguageDetectorManager.instance;
        String langCode = null;
        synchronized (languageDetector) {
            if (languageDetector.classifier != null) {
                Optional optional = languageDetector.classifier.detect(textContent);
                langCode = optional.isPresent() ? optional.get().toString() : null;
            } else if (languageDetector.detector != null) {
                // Trims leading and trailing whitespace by code point, so surrogate pairs are
                // skipped whole. All-whitespace text leaves start2 equal to end and passes an
                // empty string to the detector.
                int end = textContent.length();
                int start2 = 0;
                while (start2 < end) {
                    int cp = textContent.codePointAt(start2);
                    if (!Character.isWhitespace(cp)) break;
                    start2 += Character.charCount(cp);
                }
                while (end > start2) {
                    int cp2 = Character.codePointBefore(textContent, end);
                    if (!Character.isWhitespace(cp2)) break;
                    end -= Character.charCount(cp2);
                }
                List languagesAndScores = languageDetector.detector.detect(textContent.substring(start2, end)).languagesAndScores();
                // Only the top prediction is used; an empty prediction list leaves langCode null.
                String lang = languagesAndScores.isEmpty() ? null : ((LanguagePrediction) languagesAndScores.get(0)).languageCode();
                langCode = lang;
            }
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (langCode == null) return null;
        HashMap<String, RoleRule> rules = RoleRules.keywordRules;
        RoleRule rule = rules.get(langCode);
        // A code with no exact rule that contains the separator is retried. A code ending with one
        // particular suffix maps to one fixed rule key, and any other code uses the part before
        // the first separator match.
        if (rule == null && langCode.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (langCode.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                rule = rules.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                String lang2 = langCode.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[0];
                rule = rules.get(lang2);
            }
        }
        if (rule == null) return null;
        String speakerId = rule.speakerId;
        // Here the lookupCached result replaces the id even when it is empty, unlike the check in
        // matchRule.
        if (rule.isAbstract) {
            speakerId = VoiceManager.lookupCached(rule.name, StringDecoder.decode(new byte[]{}, new byte[]{}), speakerId);
        }
        return new Pair(langCode, speakerId);
    }

    /**
     * Gives the name an abstract rule is cached under. Two special speaker ids that start with the
     * prefix built from the one-byte array map to localized resource strings, and every other rule
     * uses its own name. A null speakerId throws on startsWith.
     */
    public static String ruleName(RoleRule rule) {
        String speakerId = rule.speakerId;
        byte[] bArr = new byte[1];
        bArr[0] = 42;
        if (speakerId.startsWith(StringDecoder.decode(bArr, new byte[]{}))) {
            if (speakerId.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return AppContext.getContext().getString(R.string.speaker_type_all);
            }
            if (speakerId.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return AppContext.getContext().getString(R.string.speaker_type_single);
            }
        }
        return rule.name;
    }

    /**
     * Returns (role, speaker id) for s, or null, trying the stages in order and stopping at the
     * first that yields a role. The stages are the configured regex matches and then, only while
     * logEnabled is set, either the learned dictionary scan or Ner, chosen by bufferSize.
     */
    public static Pair resolve(String s, MatchPosition roleType) {
        Pattern pattern;
        ArrayList arrayList = new ArrayList();
        if (roleType == MatchPosition.BEFORE) {
            // A dirty flag set elsewhere makes the combined pattern rebuild from its regex list.
            // The flag is cleared first, and nothing is rebuilt while the pattern is still null.
            if (RoleRules.matchBeforePattern != null && VoiceManager.dirtyFlags[0]) {
                VoiceManager.dirtyFlags[0] = false;
                RoleRules.matchBeforePattern = RoleRules.combinePattern(RoleRules.matchBeforeRegex);
            }
            pattern = RoleRules.matchBeforePattern;
        } else {
            if (RoleRules.matchAfterPattern != null && VoiceManager.dirtyFlags[1]) {
                VoiceManager.dirtyFlags[1] = false;
                RoleRules.matchAfterPattern = RoleRules.combinePattern(RoleRules.matchAfterRegex);
            }
            pattern = RoleRules.matchAfterPattern;
        }
        if (pattern != null) {
            Matcher matcher = pattern.matcher(s);
            while (matcher.find()) {
                String mactherText = matcher.group();
                if (!TextUtils.isEmpty(mactherText)) arrayList.add(mactherText);
            }
            // For BEFORE the matches are reversed so the last occurrence in the text is tried
            // first.
            if (roleType == MatchPosition.BEFORE) Collections.reverse(arrayList);
        }
        // findFirstMatch runs twice with the same inputs; the second result is the role passed to
        // matchRule.
        Pair result = (arrayList.isEmpty() || TextUtils.isEmpty(findFirstMatch(arrayList, s))) ? null : matchRule(findFirstMatch(arrayList, s), roleType);
        if (result != null) return result;
        AppSettings appSettings2 = AppSettings.instance;
        if (!appSettings2.logEnabled) return null;
        // Any bufferSize other than 101 takes the dictionary path; 101 goes to the Ner path at the
        // end.
        if (101 != appSettings2.bufferSize) {
            if (model == null) {
                // While localeSupported is set no model is built and the fallback gives null. The
                // model's storage path is the app cache directory plus a suffix appended by
                // StringHelper.
                if (appSettings2.localeSupported) return null;
                String apiKey = appSettings2.apiKey;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(AppContext.getContext().getCacheDir().getAbsolutePath());

                model = new DictionaryCache(apiKey, StringHelper.appendDecoded(new byte[]{}, new byte[]{}, stringBuilder));
            }
            ArrayList arrayList2 = new ArrayList();
            DictionaryCache dictionaryCache = model;
            dictionaryCache.getClass();
            // rotating prefix so the same text is not always scanned with the same lead-in
            int index = Constants.NOT_FOUND = (Constants.NOT_FOUND + 1) % 8;
            // The lead-in character is prepended to s, so offsets in text sit one position after
            // the same offsets in s.
            String text = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, new StringBuilder().append(Constants.EMPTY_CHARS[index]).append(s));
            ArrayList arrayList3 = new ArrayList();
            Matcher matcher2 = ((Pattern) dictionaryCache.pattern).matcher(text);
            while (matcher2.find()) {
                // Each window runs from one character before the match to highThreshold-2
                // characters past its end, capped at the text length. For example, with
                // highThreshold 4, a match spanning [5, 8) yields text[4, 10).
                arrayList3.add(text.substring(matcher2.start() - 1, Math.min((matcher2.end() + dictionaryCache.highThreshold) - 2, text.length())));
            }
            // Reversed for BEFORE, so windows nearer the end of the text come first and receive
            // the larger weight below.
            if (roleType == MatchPosition.BEFORE) Collections.reverse(arrayList3);
            ArrayList linkedList = new ArrayList();
            // Weight starts at 100 and drops tenfold per window (100, 10, 1, 0.1…), so the first
            // window's candidates get far larger scores than later ones.
            double weight = 100;
            Iterator it = arrayList3.iterator();
            while (it.hasNext()) {
                ArrayList newLinkedList = new ArrayList();
                String string = (String) it.next();
                Trie trie = (Trie) dictionaryCache.savedTrie;
                int lowThreshold = dictionaryCache.lowThreshold;
                int n = dictionaryCache.highThreshold;
                // Training step: every substring of length lowThreshold to highThreshold+1 adds
                // one to its count in the forward trie and, reversed, in the reverse trie. The
                // model therefore learns from every text it scans, and a window shorter than
                // lowThreshold teaches nothing.
                if (string != null && string.length() >= lowThreshold) {
                    for (int i = lowThreshold; i <= n + 1; i++) {
                        for (int j = 0; j <= string.length() - i; j++) {
                            String substring = string.substring(j, j + i);
                            int frequencyValue = trie.valueOf(substring) + 1;
                            trie.insert(trie.forward, substring, frequencyValue);
                            trie.insert(trie.reverse, new StringBuilder(substring).reverse().toString(), frequencyValue);
                        }
                    }
                }
                ArrayList arrayList4 = new ArrayList();

                // Candidates are substrings of length lowThreshold to highThreshold that skip the
                // window's first and last characters, fully match the dictionary pattern, and are
                // not already a known word in wordTrie in either direction.
                for (int i2 = lowThreshold; i2 <= n; i2++) {
                    for (int i4 = 1; i4 < string.length() - i2; i4++) {
                        String substring2 = string.substring(i4, i4 + i2);
                        if (((Pattern) dictionaryCache.pattern).matcher(substring2).matches()) {
                            Trie trie2 = (Trie) dictionaryCache.wordTrie;
                            if (!Trie.containsWord(trie2.forward, substring2)) {
                                if (!Trie.containsWord(trie2.reverse, new StringBuilder(substring2).reverse().toString())) {
                                    arrayList4.add(substring2);
                                }
                            }
                        }
                    }
                }
                ArrayList arrayList5 = new ArrayList();

                Iterator it3 = arrayList4.iterator();
                while (it3.hasNext()) {
                    String pair = (String) it3.next();
                    // This is the candidate's count in the trained trie; the training step above
                    // has just made it at least 1.
                    int valueOf = trie.valueOf(pair);
                    char[] charArray = new StringBuilder(pair).reverse().toString().toCharArray();
                    int length = charArray.length;
                    // Walks the reverse trie along the reversed candidate. The Trie.toValueMap
                    // entries under that node, divided by the candidate's count, are used as
                    // probabilities; a broken path gives an empty map and zero entropy.
                    TrieNode trieNode = trie.reverse;
                    for (int i7 = 0; i7 < length; i7++) {
                        char c = charArray[i7];
                        trieNode = (TrieNode) trieNode.children.get(c);
                        if (trieNode == null) break;
                    }
                    Map m2 = trieNode == null ? Collections.emptyMap() : Trie.toValueMap(trieNode);
                    double d = 0.0d;
                    for (Map.Entry entry : (Set<Map.Entry>) m2.entrySet()) {
                        double intValue = ((double) ((Integer) entry.getValue()).intValue()) / ((double) valueOf);
                        // Accumulates the entropy -Σ p·ln p; a single entry with p = 1 contributes
                        // 0.
                        d -= Math.log(intValue) * intValue;
                    }
                    double d2 = 0.0d;
                    // Zero entropy on the reverse side skips the forward side and leaves the score
                    // at 0, which drops the candidate.
                    if (d != 0.0d) {
                        char[] charArray2 = pair.toCharArray();
                        int length3 = charArray2.length;
                        TrieNode trieNode3 = trie.forward;
                        for (int i9 = 0; i9 < length3; i9++) {
                            char c3 = charArray2[i9];
                            trieNode3 = (TrieNode) trieNode3.children.get(c3);
                            if (trieNode3 == null) break;
                        }
                        Map m = trieNode3 == null ? Collections.emptyMap() : Trie.toValueMap(trieNode3);
                        double d4 = 0.0d;
                        for (Map.Entry entry : (Set<Map.Entry>) m.entrySet()) {
                            double intValue2 = ((double) ((Integer) entry.getValue()).intValue()) / ((double) valueOf);
                            d4 -= Math.log(intValue2) * intValue2;
                        }
                        // The score is the smaller entropy times log10 of the count. With count 10
                        // and two entries of 5 on each side, this gives ln 2 × 1 ≈ 0.69. A
                        // candidate seen once scores 0 because log10 1 is 0.
                        d2 = d4 == 0.0d ? 0.0d : Math.min(d, d4) * Math.log10((double) valueOf);
                    }
                    if (d2 > 0.0d) {
                        arrayList5.add(new Pair(pair, (double) d2));
                    }
                }
                Iterator it4 = arrayList5.iterator();
                while (it4.hasNext()) {
                    Pair pair2 = (Pair) it4.next();
                    newLinkedList.add(new Pair((String) pair2.first, ((Double) pair2.second).doubleValue() * weight));
                }
                weight /= 10;
                linkedList.addAll(newLinkedList);
            }
            // The weighted pairs are ordered by FileComparator(11), and only the names in that
            // order are kept.
            Collections.sort(linkedList, new FileComparator(11));
            dictionaryCache.scheduleSaveIfDue();
            Iterator it5 = linkedList.iterator();
            while (it5.hasNext()) {
                Pair pair3 = (Pair) it5.next();
                arrayList2.add((String) pair3.first);
            }
            String findFirstMatch = findFirstMatch(arrayList2, s);
            if (findFirstMatch == null) return null;
            // A role found by the dictionary gets its voice from VoiceManager.resolveVoice rather
            // than from the rules.
            return new Pair(findFirstMatch, VoiceManager.resolveVoice(findFirstMatch, ""));
        }
        // Ner path: built once unless localeSupported is set. Names are reversed for BEFORE like
        // the regex matches, and the first that passes findFirstMatch wins.
        if (ner == null) {
            if (appSettings2.localeSupported) return null;
            ner = new Ner();
        }
        ArrayList names = ner.recognize(s);
        if (roleType == MatchPosition.BEFORE) Collections.reverse(names);
        String role = findFirstMatch(names, s);
        if (role == null) return null;
        return new Pair(role, VoiceManager.resolveVoice(role, ""));
    }

    /**
     * Returns the first candidate, in list order, for which speakerPattern finds a match in str
     * after that candidate is replaced by one string and every other candidate by another. It
     * returns null for an empty list or when no candidate passes. Replacements run in list order,
     * so an earlier candidate that occurs inside a later one changes what the later replacement
     * sees.
     */
    public static String findFirstMatch(ArrayList arrayList, String str) {
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            String currentStr = str;
            for (int j = 0; j < size; j++) {
                String item = (String) arrayList.get(j);
                if (j == i) {
                    currentStr = currentStr.replace(item, StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    currentStr = currentStr.replace(item, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            if (speakerPattern.matcher(currentStr).find()) {
                return (String) arrayList.get(i);
            }
        }
        return null;
    }

    static {
        // Runs at class load, so a later change to outputFormat reaches findFirstMatch only if
        // speakerPattern is reassigned.
        AppSettings settings = AppSettings.instance;
        String pattern = settings.outputFormat;
        speakerPattern = Pattern.compile(pattern);
        tagPattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Does nothing until model exists. Both tries are pruned with Trie.prune, and then savedTrie
     * is written by Java serialization to the model's file path. An IOException is logged and not
     * rethrown.
     */
    public static void saveModel() {
        DictionaryCache dictionaryCache = model;
        if (dictionaryCache != null) {
            String str = (String) dictionaryCache.filePath;
            Trie trie = (Trie) dictionaryCache.savedTrie;
            Trie.prune(null, (TrieNode) trie.forward, '0');
            Trie.prune(null, (TrieNode) trie.reverse, '0');
            StringDecoder.decode(new byte[]{}, new byte[]{});
            try (ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(str))) {
                outputStream.writeObject(trie);
            } catch (IOException e) {
                AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
        }
    }
}
