/*
 * Runs a deferred delivery of argument to a CountdownTarget. Kind 0 delivers only if nothing is
 * pending, and any other kind releases one pending count first.
 */
package app.util4;

public final class DeferredTask implements Runnable {

    public final app.pending.CountdownTarget target;
    public final Object argument;
    public final int kind;

    public DeferredTask(app.pending.CountdownTarget target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                app.pending.CountdownTarget store = target;
                if (store.pendingCount == 0) {
                    store.deliver(argument);
                }
                break;
            }
            default: {
                // Deliver once the last pending count is released
                app.pending.CountdownTarget store = target;
                // This is a pre-decrement: with pendingCount 2, the first run leaves 1 and
                // delivers nothing, and the second run reaches 0 and delivers.
                if (--store.pendingCount == 0) {
                    store.deliver(argument);
                }
                break;
            }
        }
    }
}
