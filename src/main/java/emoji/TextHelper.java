/*
 * Small string helpers. trimAffixes runs StringReplacer over the prefixes and suffixes arrays.
 * isIgnorable is true for empty input or input wholly matching ignorablePattern. trimWhitespace
 * strips leading and trailing whitespace by code point.
 */
package emoji;

import android.text.TextUtils;

import text.StringReplacer;
import codec.StringDecoder;

import java.util.regex.Pattern;

public abstract class TextHelper {
	public static final String[] prefixes = {};
	public static final String[] suffixes = {};
	public static final Pattern ignorablePattern = Pattern.compile(
			StringDecoder.decode(new byte[]{}, new byte[]{}));

	public static String trimAffixes(String text) {
		return StringReplacer.replaceEach(0, text, prefixes, suffixes);
	}

	public static boolean isIgnorable(String input) {
		return TextUtils.isEmpty(input) || ignorablePattern.matcher(input).matches();
	}

	/**
	 * Unlike String.trim, tests Character.isWhitespace per code point, so surrogate pairs stay
	 * intact and Unicode space separators are removed.
	 */
	public static String trimWhitespace(String input) {
		int start = 0;
		int end = input.length();

		for (int i = 0; i < end; ) {
			int codePoint = input.codePointAt(i);

			if (Character.isWhitespace(codePoint)) {
				start += Character.charCount(codePoint);
				i = start;
			} else {
				break;
			}
		}

		// Stops at start, so all-whitespace input yields an empty string.
		for (int i = end; i > start; ) {
			int codePoint = Character.codePointBefore(input, i);
			if (Character.isWhitespace(codePoint)) {
				end -= Character.charCount(codePoint);
				i = end;
			} else {
				break;
			}
		}

		return input.substring(start, end);
	}
}
