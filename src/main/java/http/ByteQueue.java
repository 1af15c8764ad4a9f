package http;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The state of one request made through Cronet (app.net.CronetCallbackAdapter fills it): the response, set once the
 * request answers, fails or is cancelled, releases {@link #responseLatch}; the body chunks are written to
 * {@link #bodyChannel}, a pipe the response's input stream reads, and {@link #finish()} ends the body.
 */
public final class ByteQueue {
    /** Seconds {@link #take()} waits for the response. */
    public final int timeout;
    public volatile boolean cancelled;
    public volatile HttpResult response;
    public final CountDownLatch responseLatch = new CountDownLatch(1);
    public final PipedOutputStream pipeOut = new PipedOutputStream();
    public final WritableByteChannel bodyChannel = Channels.newChannel(pipeOut);

    public ByteQueue() {
        this(30);
    }

    public ByteQueue(int timeout) {
        this.timeout = timeout;
    }

    /** Ends the body: the reader of the response sees the end of the stream. */
    public void finish() {
        try {
            pipeOut.close();
        } catch (IOException ignored) {
            // already closed, or no reader connected
        }
    }

    /** Waits (at most {@link #timeout} seconds) for the response. */
    public HttpResult take() throws IOException {
        try {
            if (!responseLatch.await(timeout, TimeUnit.SECONDS)) {
                throw new IOException("no response in " + timeout + " s");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        HttpResult result = response;
        if (result == null) {
            throw new IOException("no response");
        }
        return result;
    }
}
