/*
 * Runs tasks like DefaultThreadPool, but is built only through its public constructor. The
 * six-argument superclass constructor leaves rejection to ThreadPoolExecutor's default handler,
 * which throws RejectedExecutionException. afterExecute inspects finished futures with get(), so
 * exceptions captured by submit() become the throwable it handles.
 */
package app.executor;

import codec.StringDecoder;
import app.util.Logger2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LoggingThreadPoolExecutor extends ThreadPoolExecutor {
    public static volatile LoggingThreadPoolExecutor instance;

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        instance = null;
    }

    public LoggingThreadPoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public final void beforeExecute(Thread thread, Runnable runnable) {
        super.beforeExecute(thread, runnable);
    }

    @Override
    public final void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);

        // Failures of submitted futures are only visible through get()
        if (throwable == null && runnable instanceof Future<?>) {
            // The task has finished here, so get() returns at once. A captured failure comes back
            // wrapped in ExecutionException, and its cause becomes the throwable.
            try {
                ((Future<?>) runnable).get();
            } catch (final InterruptedException intEx) {
                // get() clears the interrupt status when it throws InterruptedException, so it is
                // restored for the worker thread.
                Thread.currentThread().interrupt();
            } catch (final CancellationException cancellationEx) {
                throwable = cancellationEx;
            } catch (final ExecutionException e) {
                throwable = e.getCause();
            }
        }

        if (throwable != null) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            Thread.currentThread().getName();
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            throwable.getMessage();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
        }
    }
}
