/*
 * Turns text into a list of TextSegment chunks tagged with role or language data. segmentText
 * splits the text into parts with RoleRules.matcher. For input of at most 500 characters with the
 * flag off, segmentPlain sends each part through addSegments. Otherwise, parts without a speaker
 * are cut into sentences, gathered in a buffer of up to 250 characters and emitted by flushBuffer.
 * findPinyin and applyPinyin copy pinyin pairs between neighbouring segments of an existing list.
 */
package emoji;

import app.language.MatchPosition;
import app.language.RoleResolver;
import app.language.RoleRules;
import app.language.VoiceManager;

import android.text.TextUtils;
import android.util.Pair;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.fenvobex.selmevex.tts.role.RoleRule;

import settings.AppSettings;
import codec.StringDecoder;

public abstract class SegmentBuilder {
	public static final AppSettings config = AppSettings.instance;

	public static List segments = Collections.emptyList();

	public static boolean enabled = true;

	/**
	 * Moves the buffer into reslist as segments carrying the given pair. A trailing opening quote
	 * is held back and put into the emptied buffer, so it starts the next segment. Text shorter
	 * than twice maxLength stays whole: with 250, 499 characters make one segment and 500 go to
	 * splitByLength.
	 */
	public static void flushBuffer(StringBuilder buf, Pair text, ArrayList reslist, int maxLength) {
		if (buf.length() == 0) return;
		int start = buf.length();
		boolean hasUnclosedQuote = buf.charAt(start - 1) == '“';
		String segmentText = hasUnclosedQuote ? buf.substring(0, start - 1) : buf.toString();

		if (segmentText.length() < maxLength << 1) {
			reslist.add(new TextSegment(segmentText, text));
		} else {
			for (String i : (ArrayList<String>) SentenceSplitter.splitByLength(maxLength, segmentText)) {
				reslist.add(new TextSegment(i, text));
			}
		}

		buf.delete(0, start);
		if (hasUnclosedQuote) {
			buf.append('“');
		}
	}

	/**
	 * Adds text as segments whose pinyin and pinyinTone are the rule's name and resolved
	 * speakerId, both null for a null rule. Empty text adds nothing.
	 */
	public static void addSegments(String text, RoleRule rule, ArrayList segments, int maxLength) {
		if (text.isEmpty()) return;
		String displayName = null;
		String spokenName = null;
		if (rule != null) {
			displayName = rule.name;
			int count = RoleResolver.nextSlot;
			spokenName = rule.speakerId;
			if (!TextUtils.isEmpty(spokenName)) {
				// A speakerId starting with '@', or any speakerId on an abstract rule, is replaced
				// by VoiceManager's cached lookup.
				if (spokenName.charAt(0) == '@') {
					spokenName = VoiceManager.lookupCached(RoleResolver.ruleName(rule),
							displayName, spokenName);
				} else if (rule.isAbstract) {
					spokenName = VoiceManager.lookupCached(rule.name, displayName, spokenName);
				}
			}
		}
		if (text.length() < maxLength << 1) {
			segments.add(new TextSegment(text, displayName, spokenName));
		} else {
			for (String seg : (ArrayList<String>) SentenceSplitter.splitByLength(maxLength, text)) {
				segments.add(new TextSegment(seg, displayName, spokenName));
			}
		}
	}

	/**
	 * Scans forward from index + 1 up to the first break segment. A segment that already has
	 * pinyin returns its pair. A segment without pinyin is resolved from its text, and a hit is
	 * stored on it and returned. Otherwise the result is null.
	 */
	public static Pair findPinyin(int index, List segments) {
		Pair lastPinyin = null;
		// skip current
		index++;
		for (int i = index; i < segments.size(); i++) {
			TextSegment seg = (TextSegment) segments.get(i);
			if (seg.isBreak) break;
			if (TextUtils.isEmpty(seg.pinyin)) {
				lastPinyin = RoleResolver.resolve(seg.text, MatchPosition.AFTER);
				if (lastPinyin != null) {
					seg.setPinyinPair(lastPinyin);
					break;
				}
			} else {
				return seg.getPinyinPair();
			}
		}
		return lastPinyin;
	}

	/**
	 * Fills break segments just before index that lack pinyin, going backward, and stops at a
	 * non-break or filled segment or right after an open one.
	 */
	public static void applyPinyin(ArrayList segments, int index, Pair text) {
		for (int i = index - 1; i >= 0; i--) {
			TextSegment seg = (TextSegment) segments.get(i);
			if (!seg.isBreak || !TextUtils.isEmpty(seg.pinyin)) break;
			seg.setPinyinPair(text);
			if (seg.isOpen) break;
		}
	}

	public static ArrayList segmentText(String text, boolean bool) {
		if (text.length() <= 500 && !bool) {
			return segmentPlain(500, text);
		}
		if (text.length() <= 250 && !bool) {
			return segmentPlain(250, text);
		}
		ArrayList<TextSegment> list = new ArrayList<TextSegment>();
		StringBuilder buf = new StringBuilder();
		Pair lastPinyin = null;
		// Rebuilt whenever the matcher's keepAwake differs from the setting, so the split reflects
		// it.
		if (RoleRules.matcher.keepAwake ^ AppSettings.instance.keepAwake) RoleRules.rebuildMatcher();
		for (Pair partItem : (List<Pair>) RoleRules.matcher.split(text)) {
			String part = (String) partItem.second;
			RoleRule rule = (RoleRule) partItem.first;
			if (TextUtils.isEmpty(part)) continue;
			if (rule != null) {
				if (rule.speakerId != null) {
					addSegments(part, rule, list, 250);
					continue;
				} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(rule.name)) {
					list.add(new TextSegment(part, StringDecoder.decode(new byte[]{}, new byte[]{})));
					continue;
				}
			}
			for (String sentence : (List<String>) SentenceSplitter.splitSentences(part)) {
				// A one-character ignorable sentence joins the buffer. When the buffer is empty or
				// ignorable, the sentence starts it and skips the language check below.
				if (sentence.length() <= 1 && TextHelper.isIgnorable(sentence)) {
					buf.append(sentence);
					continue;
				} else if (buf.length() <= 1 && TextHelper.isIgnorable(buf.toString())) {
					buf.append(sentence);
					if (bool) {
						lastPinyin = RoleResolver.detectLanguageRule(sentence);
					}
					continue;
				}
				if (bool) {
					Pair currentPinyin = RoleResolver.detectLanguageRule(sentence);
					// Flushes when the language pair's first value changes, including to or from
					// null, so each segment keeps one language.
					if ((currentPinyin == null && lastPinyin != null) || (
							currentPinyin != null && (
							lastPinyin == null || !((String) currentPinyin.first).equals(
									lastPinyin.first)))) {
						flushBuffer(buf, lastPinyin, list, 250);
					}
					lastPinyin = currentPinyin;
				}
				int length = buf.length();
				if (length + sentence.length() > 250) {
					flushBuffer(buf, lastPinyin, list, 250);
				}
				buf.append(sentence);
			}
			flushBuffer(buf, lastPinyin, list, 250);
			// Non-empty only when flushBuffer kept back an opening quote, which is added to the
			// segment just made.
			if (buf.length() != 0) {
				TextSegment last = (TextSegment) list.get(list.size() - 1);
				last.text = last.text + buf.toString();
			}
		}
		return list;
	}

	public static ArrayList segmentPlain(int maxLength, String text) {
		ArrayList<TextSegment> list = new ArrayList<TextSegment>();
		if (RoleRules.matcher.keepAwake ^ AppSettings.instance.keepAwake) RoleRules.rebuildMatcher();
		for (Pair partItem : (List<Pair>) RoleRules.matcher.split(text)) {
			String part = (String) partItem.second;
			RoleRule rule = (RoleRule) partItem.first;
			if (TextUtils.isEmpty(part)) continue;
			if (rule == null) {
				addSegments(part, rule, list, maxLength);
				continue;
			} else if (rule.speakerId != null) {
				addSegments(part, rule, list, maxLength);
				continue;
			} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(rule.name)) {
				list.add(new TextSegment(part, StringDecoder.decode(new byte[]{}, new byte[]{})));
				continue;
			}
			addSegments(part, rule, list, maxLength);
		}
		return list;
	}
}
