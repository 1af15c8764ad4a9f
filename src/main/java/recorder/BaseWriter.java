package recorder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Writes debug data (audio or text) of the speech sessions to a file.
 */
public abstract class BaseWriter {

    /** Text is written as given. */
    public static final int DEFAULT_MODE = 0;

    protected RandomAccessFile file;

    protected BaseWriter(String path, boolean append) {
        try {
            file = new RandomAccessFile(path, "rw");
            if (!append) {
                file.setLength(0);
            }
            file.seek(file.length());
        } catch (IOException e) {
            file = null;
        }
    }

    public synchronized void writeBytes(byte[] data, int length) {
        if (file == null || data == null) {
            return;
        }
        try {
            file.write(data, 0, length);
        } catch (IOException ignored) {
        }
    }

    public void writeText(String text, int mode) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeBytes(bytes, bytes.length);
    }

    /** Completes and closes the file. */
    public synchronized void close(boolean force) {
        if (file == null) {
            return;
        }
        try {
            finish();
            file.close();
        } catch (IOException ignored) {
        }
        file = null;
    }

    /** Called before the file is closed. */
    protected void finish() throws IOException {
    }
}
