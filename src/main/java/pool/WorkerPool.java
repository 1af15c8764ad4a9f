package pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A pool of up to maxThreads workers whose idle threads end after keepAlive. */
public final class WorkerPool extends ThreadPoolExecutor {

    public WorkerPool(int maxThreads, long keepAlive, TimeUnit unit) {
        super(maxThreads, maxThreads, keepAlive, unit, new LinkedBlockingQueue<>());
        allowCoreThreadTimeOut(true);
    }
}
