package proxy;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Threads and stream helpers of the local proxy. */
public final class IoUtils {
    /** Runs the stream pumps of tunnelled connections. */
    public static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "proxy-io");
        thread.setDaemon(true);
        return thread;
    });

    private IoUtils() {
    }

    /** Closes each stream, ignoring nulls and failures. */
    public static void closeAll(Closeable[] closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
