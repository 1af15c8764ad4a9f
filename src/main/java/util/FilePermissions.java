package util;

import java.io.File;

/** Opens a directory the SDK made so that other processes may read and enter it. */
public final class FilePermissions {
    private FilePermissions() {
    }

    public static void apply(File dir) {
        dir.setReadable(true, false);
        dir.setExecutable(true, false);
        dir.setWritable(true, true);
    }
}
