// A stand-in for the TTNet SDK's copy of Chromium base task runners (not the vendor's code): with no native side, the
// runner's tasks wait in a Java queue that the app's runnable drains, one task per run, at the runner's priority.
package com.ttnet.org.chromium.base.task;

import java.util.LinkedList;

public class TaskRunnerImpl {
    public final TaskTraits taskTraits;
    public final String traceEvent;
    public final Object lock = new Object();
    // Tasks posted and not yet run; null once the runner is destroyed
    public LinkedList<Runnable> preNativeTasks = new LinkedList<>();

    public TaskRunnerImpl(TaskTraits taskTraits, String traceCategory) {
        this.taskTraits = taskTraits;
        this.traceEvent = traceCategory + ".PreNativeTask.run";
    }

}
