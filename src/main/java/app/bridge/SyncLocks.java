package app.bridge;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Path helpers for the offline engine: a path as the engine's bytes, and the text of a resource file. */
public final class SyncLocks {
    private SyncLocks() {
    }

    public static byte[] wrap(String path) {
        return path == null ? null : path.getBytes(StandardCharsets.UTF_8);
    }

    /** The UTF-8 text of the file at path, or "" when it can't be read. */
    public static String unwrap(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
