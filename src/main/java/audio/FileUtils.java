package audio;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File naming for the debug recordings.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Current local time as a file name part, e.g. 20240131_235959_123. */
    public static String timestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
