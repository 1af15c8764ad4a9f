package app.pending;

/** Receives a value once its count of pending steps drops to zero (see app.util4.DeferredTask). */
public abstract class CountdownTarget {
    public int pendingCount;

    public abstract void deliver(Object value);
}
