/*
 * Holds tasks in memory until a native handle exists, then submits them through N_2 calls.
 * postTask is the entry point: with a handle it submits directly. Otherwise ensureInitialized
 * either joins PostTask's pre-native list and creates the queues, or flushes at once. flushPending
 * submits the queued tasks in order and publishes the handle. It also records a weak TaskReference
 * whose stored handle goes to N_2.MERCiIV8 once the runner is collected.
 */
package tasks2;

import tasks.TaskRunnable;

import J.N_2;

import android.util.Pair;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.chromium.base.task.PostTask;

public class NativeTaskRunner {
    public final TaskRunnable runCallback = new TaskRunnable(this, 23);
    public final Object pendingLock = new Object();
    public static final ReferenceQueue referenceQueue = new ReferenceQueue();
    /**
     * Keeps the weak references strongly reachable; a reference object that was itself collected
     * would never be enqueued.
     */
    public static final HashSet liveRefs = new HashSet();
    public LinkedList pendingTasks;
    public final String traceName;
    public boolean initialized;
    public final int flags;
    public volatile long nativeHandle;
    public final int taskType;
    public ArrayList pendingDelayed;

    public NativeTaskRunner(int taskType, int flags, String traceTag) {
        this.taskType = taskType;
        String concat = traceTag.concat(".PreNativeTask.run");
        this.traceName = concat;
        this.flags = flags;
    }

    public static void releaseDeadRefs() {
        while (true) {
            // poll does not block, so the loop ends once no collected runner is waiting.
            TaskReference nativeTaskBridge = (TaskReference) referenceQueue.poll();
            if (nativeTaskBridge == null) {
                return;
            }
            // The referent is already cleared here, so the handle copied at construction is the
            // only link to the native side.
            N_2.MERCiIV8(nativeTaskBridge.taskId);
            HashSet hashSet = liveRefs;
            synchronized (hashSet) {
                hashSet.remove(nativeTaskBridge);
            }
        }
    }

    public final void flushPending() {
        long createNativeTask = N_2.M5_IQXaH(this.flags, this.taskType);
        synchronized (this.pendingLock) {
            LinkedList linkedList = this.pendingTasks;
            if (linkedList != null) {
                Iterator it = linkedList.iterator();
                while (it.hasNext()) {
                    Runnable runnable = (Runnable) it.next();
                    N_2.MGnQU$47(createNativeTask, runnable, 0L, runnable.getClass().getName());
                }
                this.pendingTasks = null;
            }
            ArrayList arrayList = this.pendingDelayed;
            if (arrayList != null) {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    Pair pair = (Pair) it2.next();
                    N_2.MGnQU$47(createNativeTask, (Runnable) pair.first, (Long) pair.second, pair.first.getClass().getName());
                }
                this.pendingDelayed = null;
            }
            // Published only after the queues are drained, so the unlocked fast path in postTask
            // cannot run a new task ahead of queued ones.
            this.nativeHandle = createNativeTask;
        }
        HashSet hashSet = liveRefs;
        synchronized (hashSet) {
            // Must follow the assignment above, because TaskReference copies nativeHandle in its
            // constructor.
            hashSet.add(new TaskReference(this));
        }
        releaseDeadRefs();
    }

    public final void ensureInitialized() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        Object obj = PostTask.sPreNativeTaskLock;
        synchronized (obj) {
            ArrayList arrayList = PostTask.sPreNativeTaskRunners;
            if (arrayList != null) {
                arrayList.add(this);
                this.pendingTasks = new LinkedList();
                this.pendingDelayed = new ArrayList();
                return;
            }
        }
        // Called from postTask with pendingLock held; the nested synchronized in flushPending
        // re-enters the same monitor.
        flushPending();
    }

    public final void postTask(Runnable runnable) {
        if (this.nativeHandle != 0) {
            N_2.MGnQU$47(this.nativeHandle, runnable, 0L, runnable.getClass().getName());
        } else {
            synchronized (this.pendingLock) {
                ensureInitialized();
                // Checked again under the lock because another thread may have flushed since the
                // unlocked check.
                if (this.nativeHandle == 0) {
                    this.pendingTasks.add(runnable);
                    // Each queued task triggers one dispatch of runCallback.
                    dispatch();
                } else {
                    N_2.MGnQU$47(this.nativeHandle, runnable, 0L, runnable.getClass().getName());
                }
            }
        }
    }

    public void dispatch() {
        PostTask.sPrenativeThreadPoolExecutor.execute(this.runCallback);
    }
}
