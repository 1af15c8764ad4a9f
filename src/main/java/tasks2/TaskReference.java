/*
 * Weak reference to a runner, enqueued on the shared queue, keeping its native handle for cleanup
 * after collection.
 */
package tasks2;

import java.lang.ref.WeakReference;

public final class TaskReference extends WeakReference<NativeTaskRunner> {
    public final long taskId;
    public TaskReference(NativeTaskRunner referent) {
        super(referent, NativeTaskRunner.referenceQueue);
        this.taskId = referent.nativeHandle;
    }
}
