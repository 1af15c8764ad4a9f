/*
 * Holds four int values and, when run, passes them in the same order to onSynthesisProgress on the
 * Dispatcher stored in the owner's payload.
 */
package app.dispatch;

import app.bridge.Dispatcher;
import app.speech.misc.MultiRoleHolder;

public final class QuadArgTask implements Runnable {

    public final MultiRoleHolder owner;
    public final int first;
    public final int second;
    public final int third;
    public final int fourth;

    public QuadArgTask(MultiRoleHolder owner, int first, int second, int third, int fourth) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The payload cast happens at run time, so a payload of another type throws ClassCastException
     * here rather than when the task is built.
     */
    @Override
    public void run() {
        ((Dispatcher) this.owner.payload).onSynthesisProgress(this.first, this.second, this.third, this.fourth);
    }

}
