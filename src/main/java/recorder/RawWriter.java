package recorder;

/**
 * Writes raw PCM bytes.
 */
public class RawWriter extends BaseWriter {

    public RawWriter(String path, boolean append) {
        super(path, append);
    }
}
