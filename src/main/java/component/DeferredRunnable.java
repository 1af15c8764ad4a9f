package component;

/** Holds a runnable that runs at most once, when TaskRunnable kind 14 fires; cleared after it ran. */
public final class DeferredRunnable {
    public Runnable runnable;

    public DeferredRunnable(Runnable runnable) {
        this.runnable = runnable;
    }
}
