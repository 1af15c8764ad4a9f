package app.parse;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Queues;

import java.util.ArrayDeque;

/**
 * Converts string representation of conditions to immutable map.
 */
abstract public class ConditionMapParser {

	public static final Joiner joiner = Joiner.on("");

	public static int parseSegment(ArrayDeque<CharSequence> history, String s, int start, ImmutableMap.Builder<Object, Condition> builder) {
		int length = s.length();

		int end = start;
		char symbol = 0;
		while (end < length) {
			symbol = s.charAt(end);
			if (symbol == '&' || symbol == '?' || symbol == '!' || symbol == ':' || symbol == ',') break;
			else end++;
		}

		history.push(new StringBuilder(s.subSequence(start, end)).reverse());

		if ((symbol == '!' || symbol == '?' || symbol == ':' || symbol == ',')) {
			String name = joiner.join(history);
			if (name.length() > 0) {
				Condition condition = null;
				for (Condition object : Condition.values()) {
					if (object.symbol == symbol || object.altSymbol == symbol) {
						builder.put(name, object);
						condition = object;
						break;
					}
				}
				if (condition == null) {
					throw new IllegalArgumentException("No enum corresponding to given code: " + symbol);
				}
			}
		}

		end++;
		if (symbol != '?' && symbol != ',') {
			while (end < length) {
				end += parseSegment(history, s, end, builder);
				if (s.charAt(end) == '?' || s.charAt(end) == ',') {
					end++;
					break;
				}
			}
		}

		history.pop();

		return end - start;
	}

	public static ImmutableMap<Object, Condition> parse(CharSequence... segments) {
		String s = joiner.join(segments);
		ImmutableMap.Builder<Object, Condition> builder = ImmutableMap.builder();
		int length = s.length();
		int cursor = 0;
		while (cursor < length) {
			cursor += parseSegment(Queues.newArrayDeque(), s, cursor, builder);
		}
		return builder.buildOrThrow();
	}

}
