/*
 * A thread pool whose execute, on rejection, rethrows with a message naming the task classes that
 * crowd the queue. Core and maximum pool sizes come from the processor count, and the shared
 * bounded queue holds 128 tasks.
 */
package tasks2;

import concurrency.SequentialExecutor;

import app.util.StringHelper;

import android.os.AsyncTask;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskThreadPool extends ThreadPoolExecutor {
    public static final int corePoolSize;
    public static final int maxPoolSize;
    public static final SequentialExecutor serialExecutor;

    static {
        int cores = Runtime.getRuntime().availableProcessors();
        // Core size is cores minus one, clamped to 2..4, and the maximum is twice the cores plus
        // one. 8 cores give 4 and 17; 2 cores give max(2, 1) = 2 and 5.
        corePoolSize = Math.max(2, Math.min(cores - 1, 4));
        maxPoolSize = cores * 2 + 1;
        serialExecutor = new SequentialExecutor(1);
    }
    public static final ArrayBlockingQueue workQueue = new ArrayBlockingQueue<>(128);

    public TaskThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public final void execute(Runnable command) {
        try {
            super.execute(command);
        }
        catch (RejectedExecutionException rejected) {
            // Count the queued tasks per class to name the busiest ones in the exception
            final Map<String, Integer> taskClasses = new HashMap<>();
            // Counts over an array snapshot, so tasks that workers take in the meantime do not
            // disturb the count.
            for (Runnable r: getQueue().toArray(new Runnable[0])) {
                Class<?> clazz = r.getClass();
                try {
                    if (clazz == FutureTaskBase.class) {
                        throw new ClassCastException();
                    }
                    // For classes nested in AsyncTask, the class of the object held in a field is
                    // counted instead. If the field lookup or access fails, the nested class
                    // itself is counted.
                    if (clazz.getEnclosingClass() == AsyncTask.class) {
                        Field delegateField = clazz.getDeclaredField("");
                        delegateField.setAccessible(true);
                        clazz = delegateField.get(r).getClass();
                    }
                }
                catch (NoSuchFieldException | IllegalAccessException ignored) {
                }

                String name = clazz.getName();
                int old = taskClasses.containsKey(name) ? taskClasses.get(name) : 0;
                taskClasses.put(name, old + 1);
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Integer> entry : taskClasses.entrySet()) {
                // Only classes with more than 32 queued tasks are named: with 128 queued, a class
                // with 40 is listed and one with 32 is not.
                if (entry.getValue() > 32) {
                    sb.append(entry.getKey()).append(' ');
                }
            }
            // The original rejection is kept as the cause.
            throw new RejectedExecutionException(StringHelper.concat("Prominent classes in AsyncTask: ", sb.length() == 0 ? "NO CLASSES FOUND" : sb.toString()), rejected);
        }
    }

}
