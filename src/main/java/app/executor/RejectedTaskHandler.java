/*
 * Decides what a ThreadPoolExecutor does with a task it cannot accept, chosen by the policy number
 * fixed at construction.
 */
package app.executor;

import codec.StringDecoder;
import app.util.Logger2;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectedTaskHandler implements RejectedExecutionHandler {

    public final int policy;

    public RejectedTaskHandler(int policy) {
        this.policy = policy;
    }

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // Policy 0 only logs the task and the executor, so the task is dropped. Any other value
        // runs the task on a newly created cached pool, one new pool per rejected task.
        switch (policy) {
            default:
                Executors.newCachedThreadPool().execute(r);
                break;
            case 0:
                Logger2.log(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + r.toString()
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + executor.toString());
                break;
        }
    }
}
