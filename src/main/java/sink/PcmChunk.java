package sink;

/**
 * One piece of PCM audio on its way to a {@link QueueSink}; pooled.
 */
public final class PcmChunk {

    private static final int POOL_SIZE = 16;
    private static final PcmChunk[] pool = new PcmChunk[POOL_SIZE];
    private static int pooled;

    public byte[] data;
    public int length;
    /** Marks the end of the stream. */
    public boolean last;

    private PcmChunk() {
    }

    public static PcmChunk obtain() {
        synchronized (pool) {
            if (pooled > 0) {
                PcmChunk chunk = pool[--pooled];
                pool[pooled] = null;
                return chunk;
            }
        }
        return new PcmChunk();
    }

    void recycle() {
        data = null;
        length = 0;
        last = false;
        synchronized (pool) {
            if (pooled < POOL_SIZE) {
                pool[pooled++] = this;
            }
        }
    }
}
