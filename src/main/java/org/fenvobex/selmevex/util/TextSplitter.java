/*
 * Breaks text into pieces tagged as quoted speech or surrounding narration. splitText first cuts
 * long input at punctuation via splitLongString, then feeds each chunk's characters through a
 * five-state machine that buffers them and emits a TaggedText when a quotation closes or an
 * opening quote ends a narration run. The static lastState lets a quotation span chunks and
 * separate calls, so every caller shares one parsing context until reset() clears it.
 */
package org.fenvobex.selmevex.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextSplitter {

    // Parser state carried over between calls; 1 means a quotation is still open
    private static int lastState = 0;

    private static final List<TaggedText> nullResult = new ArrayList<>();

    /**
     * Tracks the last punctuation seen in end; once a run from start reaches maxLength at a
     * punctuation mark, it cuts just after the previous mark, so pieces may exceed maxLength.
     * Example with maxLength 5 and "ab,cdefg,h": at index 8 the run length is 8, so "ab," is cut;
     * the tail "cdefg,h" is then split after its last comma into "cdefg," and "h".
     */
    public static List<String> splitLongString(final String input, final int maxLength) {
        final int len = input.length();
        if (len <= maxLength) return Collections.singletonList(input);

        final List<String> result = new ArrayList<>();
        int start = 0, end = -1;
        for (int i = 0; i < len; i++) {
            char ch = input.charAt(i);
            if (
                    ch == '，' || ch == '。' || ch == '！' || ch == '？' || ch == '；' || ch == '：' ||
                    ch == ',' || ch == '.'   || ch == '!'  || ch == '?'  || ch == ';'  || ch == ':'
            ) {
                if (i - start >= maxLength) {
                    // No punctuation since start, so cut after this mark instead.
                    if (end < start)
                        end = i;
                    end++;
                    result.add(input.substring(start, end));
                    start = end;
                }
                end = i;
            }
        }
        // The tail is kept whole when it fits or has no punctuation, otherwise it is split once
        // after the last punctuation.
        if (len - start <= maxLength || end < start)
            result.add(input.substring(start, len));
        else {
            end++;
            result.add(input.substring(start, end));
            if (end != len)
                result.add(input.substring(end));
        }
        return result;
    }

    /**
     * Returns pieces in input order; change is false only for a piece continuing a quotation left
     * open by an earlier chunk or call. Example: 他说：“你好。” gives unquoted 他说： then quoted “你好。”,
     * because the opening quote in state 0 flushes the buffer.
     */
    public static List<TaggedText> splitText(final String input) {
        if (input == null || input.length() == 0)
            return nullResult;

        StringBuilder unBracketTemp = new StringBuilder();
        List<TaggedText> outputs = new ArrayList< >();

        for (String chunk : splitLongString(input, 500)) {
            int state = lastState;
            char[] cs = chunk.toCharArray();
            for (char x : cs) {
                if (x == ' ' || x == '　') {
                    unBracketTemp.append(x);
                    continue;
                }
                // 0 is at a piece start or after punctuation, 1 inside a quote opened from state
                // 0, 2 just after a closing quote, 3 unquoted narration, 4 a quote opened inside
                // narration that stays in the narration's buffer.
                switch (state) {
                    case 0:
                        if (x == '\"' || x == '“') {
                            if (unBracketTemp.length() != 0) {
                                outputs.add(new TaggedText(false, unBracketTemp.toString()));
                                unBracketTemp = new StringBuilder();
                            }
                            state = 1;
                        }
                        else if (x == '”') {
                            unBracketTemp.append(x);
                            outputs.add(new TaggedText(true, unBracketTemp.toString()));
                            unBracketTemp = new StringBuilder();
                            // A closing quote with no opener is emitted as quoted; break skips the
                            // append below.
                            break;
                        }
                        else
                            state = 3;
                        unBracketTemp.append(x);
                        break;
                    case 1:
                        unBracketTemp.append(x);
                        if (x == '\"' || x == '”') {
                            outputs.add(new TaggedText(true, unBracketTemp.toString(), lastState == 0));
                            unBracketTemp = new StringBuilder();
                            // The carried-over quotation is now closed, so later quotes in this
                            // chunk count as new.
                            if (lastState == 1)
                                lastState = 0;
                            state = 2;
                        }
                        break;
                    case 2:
                        state = (x == '\"' || x == '“') ? 1 : (x == ':' || x == ',' || x == ';' || x == '.' || x == '!' || x == '?' ||
                                x == '：' || x == '，' || x == '；' || x == '。'  || x == '！'  || x == '？') ? 0 : 3;
                        unBracketTemp.append(x);
                        break;
                    // Narration is not flushed at punctuation; it ends here only at a closing
                    // quote.
                    case 3:
                        unBracketTemp.append(x);
                        if (x == '\"' || x == '“')
                            state = 4;
                        else if (x == '”') {
                            outputs.add(new TaggedText(true, unBracketTemp.toString()));
                            unBracketTemp = new StringBuilder();
                            state = 2;
                        }
                        else if (x == ':' || x == ',' || x == ';' || x == '.' || x == '!' || x == '?' ||
                                x == '：' || x == '，' || x == '；' || x == '。' || x == '！' || x == '？')
                            state = 0;
                        break;
                    case 4:
                        if (x == ':' || x == '：')
                            state = 0;
                        else if (x == '\"' || x == '”')
                            state = 3;
                        unBracketTemp.append(x);
                }
            }
            // Leftover text is flushed at the end of each chunk and counts as quoted when the
            // chunk ends inside a quote.
            if (unBracketTemp.length() != 0) {
                outputs.add(new TaggedText(state == 1 || state == 4, unBracketTemp.toString(), lastState == 0));
                unBracketTemp = new StringBuilder();
            }
            // Only an open state-1 quote carries over; an open state-4 quote does not.
            lastState = state == 1 ? 1 : 0;
        }
        return outputs;
    }

    public static void reset() {
        lastState = 0;
    }

    public static class TaggedText {
        TaggedText() {}

        TaggedText(boolean isCvst, String text) {
            this.isCvst = isCvst;
            this.text = text;
            this.change = true;
        }

        TaggedText(boolean isCvst, String text, boolean change) {
            this.isCvst = isCvst;
            this.text = text;
            this.change = change;
        }

        /**
         * The two-argument constructor always sets change to true.
         */
        public boolean isCvst;
        public String text;
        public boolean change;
    }

}
