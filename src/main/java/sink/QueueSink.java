package sink;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sink fed through {@link #queue}; a worker thread writes the chunks out until the last one.
 */
public abstract class QueueSink extends PcmSink {

    public final LinkedBlockingQueue<PcmChunk> queue = new LinkedBlockingQueue<>();

    /** Starts the worker; subclasses call it once they are set up. */
    protected final void start() {
        Thread worker = new Thread(this::drain, getClass().getSimpleName());
        worker.setDaemon(true);
        worker.start();
    }

    private void drain() {
        try {
            while (true) {
                PcmChunk chunk = queue.take();
                if (chunk.data != null && chunk.length > 0) {
                    write(chunk.data, chunk.length);
                }
                boolean last = chunk.last;
                chunk.recycle();
                if (last) {
                    break;
                }
            }
        } catch (InterruptedException | IOException ignored) {
        } finally {
            try {
                finish();
            } catch (IOException ignored) {
            }
        }
    }

    protected abstract void write(byte[] data, int length) throws IOException;

    protected abstract void finish() throws IOException;
}
