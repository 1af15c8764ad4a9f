/*
 * Creates worker threads named from a per-factory prefix plus a running number, all in one thread
 * group and at normal priority. The no-argument constructor builds the prefix with the next
 * poolCounter value and makes non-daemon threads. newThread attaches a
 * LoggingUncaughtExceptionHandler to each thread.
 */
package app.executor;

import codec.StringDecoder;
import app.util.Logger2;
import app.util.StringHelper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public static final AtomicInteger poolCounter;
    /**
     * Static, so numbering is shared by all factories. If one factory makes threads 1 and 2, the
     * first thread of a second factory gets 3.
     */
    public static final AtomicInteger threadCounter;
    public final ThreadGroup group;
    public final String namePrefix;
    public final boolean daemon;

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        poolCounter = new AtomicInteger(1);
        threadCounter = new AtomicInteger(1);
    }

    public NamedThreadFactory() {
        this(StringHelper.appendDecoded(new byte[]{},
                new byte[]{},
                new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(poolCounter.getAndIncrement())),
                false);
    }

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        SecurityManager securityManager;
        securityManager = System.getSecurityManager();
        ThreadGroup threadGroup;
        // Takes the security manager's group when one is installed, otherwise the constructing
        // thread's group. Every thread this factory makes then joins that group.
        if (securityManager != null) {
            threadGroup = securityManager.getThreadGroup();
        } else {
            threadGroup = Thread.currentThread().getThreadGroup();
        }
        group = threadGroup;
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        final String name = namePrefix + threadCounter.getAndIncrement();
        // A stack size of 0 lets the JVM choose its default.
        final Thread thread = new Thread(group, runnable, name, 0);
        thread.setDaemon(daemon);
        // A new thread inherits its creator's priority, so it is forced back to normal.
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;

        thread.setUncaughtExceptionHandler(new LoggingUncaughtExceptionHandler());
        return thread;
    }
}
