package task;

import androidx.core.util.Consumer;

/** Hands a result computed elsewhere to its consumer, on the thread that runs it. */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Consumer callback;
    public final Object result;

    public ResultRunnable(int kind, Consumer callback, Object result) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.accept(result);
    }
}
