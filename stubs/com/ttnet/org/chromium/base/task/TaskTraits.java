// A stand-in for the TTNet SDK's copy of Chromium base task traits (not the vendor's code): the priority tasks run at
// (0 best effort, 1 user visible, 2 user blocking).
package com.ttnet.org.chromium.base.task;

public class TaskTraits {
    public final int priority;

    public TaskTraits(int priority) {
        this.priority = priority;
    }
}
