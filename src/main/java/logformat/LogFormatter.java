package logformat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats one log line for the log screen: time, level letter, tag and message. */
public final class LogFormatter {
    private static final String LEVELS = "??VDIWEA";
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public synchronized CharSequence format(long time, int level, String tag, String msg) {
        char letter = level >= 0 && level < LEVELS.length() ? LEVELS.charAt(level) : '?';
        return new StringBuilder(timeFormat.format(new Date(time)))
                .append(' ').append(letter).append('/').append(tag).append(": ").append(msg);
    }
}
