/*
 * Cuts text into sentences and into chunks of bounded length, and joins segments back into one
 * string. splitSentences cuts after each match of sentenceEnd, whose pattern is chosen from the
 * default locale language at class load. splitToLength packs sentences into chunks of up to
 * maxLength. It passes each chunk to flushSplit, which hands oversized chunks to splitByLength.
 * split takes the length from AppSettings.instance.language.
 */
package emoji;

import settings.AppSettings;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SentenceSplitter {
	public static final Pattern sentenceEnd;

	static {
		String language = Locale.getDefault().getLanguage();
		sentenceEnd = Pattern.compile(
				!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(language)
						&& !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(language)
						? StringDecoder.decode(new byte[]{}, new byte[]{})
						: StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * Empties current first. A chunk shorter than twice maxLength is kept whole. With skipEmpty,
	 * ignorable chunks or pieces are dropped.
	 */
	public static void flushSplit(StringBuilder current, ArrayList output, int maxLength, boolean skipEmpty) {
		String segment = current.toString();
		current.delete(0, current.length());
		if (segment.length() < maxLength << 1) {
			if (!skipEmpty || !TextHelper.isIgnorable(segment)) {
				output.add(segment);
			}
		} else {
			for (String sub : (ArrayList<String>) splitByLength(maxLength, segment)) {
				if (skipEmpty && TextHelper.isIgnorable(sub)) continue;
				output.add(sub);
			}
		}
	}

	public static String joinSegments(List segments) {
		StringBuilder sb = new StringBuilder();
		for (TextSegment seg : (List<TextSegment>) segments) {
			// Break segments get a marker before their text: one of two markers by isOpen, or,
			// when pinyinTone is set, a marker wrapping pinyin and pinyinTone.
			if (seg.isBreak) {
				if (seg.pinyinTone == null) {
					if (!seg.isOpen) {
						sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					} else {
						sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					}
				} else {
					sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					sb.append(seg.pinyin);
					sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					sb.append(seg.pinyinTone);
					sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
			}
			sb.append(seg.text);
		}
		return sb.toString();
	}

	/**
	 * Greedily packs words, each prefixed by a space, flushing when the next word would overflow.
	 * With maxLength 10, the words abc, defg and hij give " abc defg" and " hij". Parts still
	 * longer than maxLength are hard-cut: 25 characters give 10, 10 and 5.
	 */
	public static ArrayList splitByLength(int maxLength, String text) {
		ArrayList<String> result = new ArrayList<String>();
		String[] words = text.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

		List parts;

		if (words.length == 1) {
			parts = Collections.singletonList(text);
		} else {
			StringBuilder wordBuilder = new StringBuilder();
			ArrayList wordList = new ArrayList();

			for (String word : words) {
				int len = wordBuilder.length();
				if (len > 0 && word.length() + len > maxLength) {
					wordList.add(wordBuilder.toString());
					wordBuilder.delete(0, len);
				}
				wordBuilder.append(' ');
				wordBuilder.append(word);
			}

			wordList.add(wordBuilder.toString());
			parts = wordList;
		}

		for (String part : (List<String>) parts) {
			if (part.length() <= maxLength) {
				result.add(part);
				continue;
			}
			int totalLength = part.length();
			int start = 0;
			while (true) {
				int end = Math.min(start + maxLength, totalLength);
				result.add(part.substring(start, end));
				if (end >= totalLength) break;
				start = end;
			}
		}
		return result;
	}

	public static List splitSentences(String text) {
		ArrayList<String> sentences = new ArrayList<String>();
		Matcher matcher = sentenceEnd.matcher(text);
		int lastEnd = 0;

		while (matcher.find()) {
			// Skips only an empty match at position 0. Each sentence keeps the first character of
			// its match.
			if (lastEnd != 0 || lastEnd != matcher.start() || matcher.start() != matcher.end()) {
				sentences.add(text.subSequence(lastEnd, matcher.start() + 1).toString());
				lastEnd = matcher.end();
			}
		}

		// No cut was made, so the whole text is the only sentence.
		if (lastEnd == 0) {
			return Collections.singletonList(text.toString());
		}

		sentences.add(text.subSequence(lastEnd, text.length()).toString());

		int trimEnd = sentences.size();
		// Trailing empty sentences are dropped, and a sublist view is returned.
		while (trimEnd > 0 && sentences.get(trimEnd - 1).isEmpty()) {
			--trimEnd;
		}

		return sentences.subList(0, trimEnd);
	}

	public static List splitToLength(int maxLength, String text) {
		if (text.length() <= maxLength) {
			return Collections.singletonList(text);
		}
		ArrayList<String> result = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean skipEmpty = AppSettings.instance.fullScreen;

		for (String sentence : (List<String>) splitSentences(text)) {
			int currentLength = current.length();
			// A sentence of one character always joins the current chunk, even when the chunk
			// overflows.
			if (currentLength + sentence.length() > maxLength && sentence.length() > 1
					&& current.length() != 0) {
				flushSplit(current, result, maxLength, skipEmpty);
			}
			current.append(sentence);
		}

		flushSplit(current, result, maxLength, skipEmpty);
		return result;
	}

	public static List split(String text) {
		return splitToLength(AppSettings.instance.language, text);
	}
}
