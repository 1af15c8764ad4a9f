// A stand-in for Chromium base's task posting (not the vendor's code): with no native task runners here, task
// runners run their tasks on a Java thread pool; the pre-native runner list stays empty.
package org.chromium.base.task;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PostTask {
    public static final Object sPreNativeTaskLock = new Object();
    // Task runners waiting for the native side; null: none wait (the native side never comes up in this stand-in)
    public static ArrayList<Object> sPreNativeTaskRunners = null;
    public static final Executor sPrenativeThreadPoolExecutor;

    static {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, "PostTask");
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(true);
        sPrenativeThreadPoolExecutor = executor;
    }

    private PostTask() {
    }
}
