package org.fenvobex.selmevex.tts.engine;

/**
 * What the vendor engines' adapters share: one request at a time (another one meanwhile is told
 * busy), a stop flag that their audio callbacks read, and the end of a request from the engine's
 * return code.
 */
public abstract class SessionSynthesizer implements ITTSSynthesizer {

    protected volatile boolean stopped;
    private volatile boolean busy;

    @Override
    public final void synthesize(float speed, float volume, String text, ISynthesizerCallback callback) {
        if (busy) {
            callback.onBusy();
            return;
        }
        busy = true;
        stopped = false;
        try {
            if (!isReady()) {
                callback.onFailed("engine not initialized");
                return;
            }
            render(speed, volume, text, callback);
        } finally {
            busy = false;
        }
    }

    /** Whether init loaded the engine. */
    protected abstract boolean isReady();

    /** Speaks one request on the loaded engine, blocking until it ends. */
    protected abstract void render(float speed, float volume, String text, ISynthesizerCallback callback);

    /** Hands a chunk on unless the request was stopped; false tells the engine to stop. */
    protected final boolean deliver(ISynthesizerCallback callback, byte[] data, int length) {
        if (stopped) return false;
        callback.onSynthesize(data, 0, length);
        return true;
    }

    /** Ends a request by the engine's return code. */
    protected final void finish(ISynthesizerCallback callback, int ret) {
        if (ret != 0) {
            callback.onFailed("synthesis error " + ret);
        } else {
            callback.onFinish(stopped ? "stopped" : "done");
        }
    }
}
