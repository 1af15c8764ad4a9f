package app.text;

import java.util.regex.Matcher;

/** A regex match whose groups FlexibleListView lists (mode 0). */
public final class MatchHolder {
    public final Matcher matcher;

    public MatchHolder(Matcher matcher) {
        this.matcher = matcher;
    }
}
