/*
 * Regexes that capture, lazily up to the first closing delimiter, the freq object, n_words array
 * and name string in JSON text.
 */
package app.parse2;

import java.util.regex.Pattern;

public final class JsonPatterns {

    public static final Pattern freqPattern = Pattern.compile("\"freq\" ?: ?\\{(.+?)\\}");
    public static final Pattern nWordsPattern = Pattern.compile("\"n_words\" ?: ?\\[(.+?)\\]");
    public static final Pattern namePattern = Pattern.compile("\"name\" ?: ?\"(.+?)\"");
}
