package text;

/** Replaces several literal strings in one pass over a text. */
public final class StringReplacer {
    private StringReplacer() {
    }

    /**
     * Replaces every occurrence of sources[i] with targets[i], scanning the text once from the left;
     * where two sources match at the same place the earlier one in the array wins. Replaced text is
     * searched again only while depth is above 0.
     */
    public static String replaceEach(int depth, String text, String[] sources, String[] targets) {
        if (text == null || text.isEmpty() || sources == null || sources.length == 0 || targets == null) {
            return text;
        }
        int count = Math.min(sources.length, targets.length);
        StringBuilder out = null;
        int start = 0;
        while (true) {
            int best = -1;
            int bestIndex = -1;
            for (int i = 0; i < count; i++) {
                String source = sources[i];
                if (source == null || source.isEmpty() || targets[i] == null) {
                    continue;
                }
                int index = text.indexOf(source, start);
                if (index != -1 && (bestIndex == -1 || index < bestIndex)) {
                    bestIndex = index;
                    best = i;
                }
            }
            if (best == -1) {
                break;
            }
            if (out == null) {
                out = new StringBuilder(text.length());
            }
            out.append(text, start, bestIndex).append(targets[best]);
            start = bestIndex + sources[best].length();
        }
        if (out == null) {
            return text;
        }
        out.append(text, start, text.length());
        String result = out.toString();
        return depth > 0 ? replaceEach(depth - 1, result, sources, targets) : result;
    }
}
