package sink;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the stream as raw PCM to a file.
 */
public class FileSink extends QueueSink {

    private final FileOutputStream out;

    public FileSink(String file, boolean append) {
        FileOutputStream stream;
        try {
            stream = new FileOutputStream(file, append);
        } catch (IOException e) {
            stream = null;
        }
        out = stream;
        if (out != null) {
            start();
        }
    }

    @Override
    protected void write(byte[] data, int length) throws IOException {
        out.write(data, 0, length);
    }

    @Override
    protected void finish() throws IOException {
        out.close();
    }
}
