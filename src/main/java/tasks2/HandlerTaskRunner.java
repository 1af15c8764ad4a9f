/*
 * A NativeTaskRunner whose dispatch posts the run callback to a Handler instead of the pre-native
 * thread pool.
 */
package tasks2;

import android.os.Handler;

public final class HandlerTaskRunner extends NativeTaskRunner {
    public final Handler handler;

    public HandlerTaskRunner(Handler handler, int _default) {
        super(_default, 2, "SingleThreadTaskRunnerImpl");
        this.handler = handler;
    }

    @Override
    public final void dispatch() {
        Handler h = handler;
        // A null handler skips the post.
        if (h == null) {
            return;
        }
        h.post(runCallback);
    }
}
