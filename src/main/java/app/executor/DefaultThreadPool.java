/*
 * Lazily builds one shared ThreadPoolExecutor whose threads come from NamedThreadFactory and whose
 * overflow goes to RejectedTaskHandler with policy 0. After each task, afterExecute recovers
 * failures that FutureTask captured, so tasks passed to execute() and to submit() surface their
 * exceptions the same way.
 */
package app.executor;

import codec.StringDecoder;
import app.util.Logger2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DefaultThreadPool extends ThreadPoolExecutor {
    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * constructed executor.
     */
    public static volatile DefaultThreadPool instance;

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        instance = null;
    }

    public DefaultThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit,
                             BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                             RejectedExecutionHandler handler) {
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    public static DefaultThreadPool getInstance() {
        if (instance == null) {
            synchronized (DefaultThreadPool.class) {
                if (instance == null) {
                    // Zero core threads with a SynchronousQueue hands each task straight to an
                    // idle worker or a new one, up to 64 at once. The 65th concurrent task is
                    // rejected to the handler. Idle workers exit after 30 seconds, so the pool can
                    // shrink to no threads.
                    instance = new DefaultThreadPool(
                            0,
                            64,
                            30L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(),
                            new RejectedTaskHandler(0)
                    );
                }
            }
        }
        return instance;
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
            // The future has already completed when afterExecute runs, so get() does not wait. An
            // ExecutionException is unwrapped to the task's own exception, and a cancellation
            // counts as the failure.
            try {
                ((Future<?>) runnable).get();
            } catch (final InterruptedException intEx) {
                // get() clears the interrupt status when it throws, so the flag is set again for
                // the worker.
                Thread.currentThread().interrupt();
            } catch (final CancellationException cancellationEx) {
                throwable = cancellationEx;
            } catch (final ExecutionException e) {
                throwable = e.getCause();
            }
        }

        if (throwable != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            Thread.currentThread().getName();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            throwable.getMessage();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
        }
    }
}
