package recorder;

import android.os.Environment;

import java.io.File;

/**
 * Storage helpers for the debug recordings.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** base/part1/part2... */
    public static String join(String base, String... parts) {
        StringBuilder path = new StringBuilder(base);
        for (String part : parts) {
            path.append(File.separator).append(part);
        }
        return path.toString();
    }

    public static boolean makeDirs(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    /** State of the shared storage the recordings go to (Environment.MEDIA_MOUNTED, ...). */
    public static String getState() {
        return Environment.getExternalStorageState();
    }
}
