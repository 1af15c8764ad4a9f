package recorder;

/**
 * Writes text lines (session summaries).
 */
public class TextWriter extends BaseWriter {

    public TextWriter(String path, boolean append) {
        super(path, append);
    }
}
