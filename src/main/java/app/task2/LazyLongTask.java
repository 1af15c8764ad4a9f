/*
 * Adapts a ResultAction to okhttp's Task so a task runner can call it; the constructor used fixes
 * the mode, and the mode decides whether runOnce returns the action's result or a constant.
 */
package app.task2;

import app.callbacks.ResultAction;

import okhttp3.internal.concurrent.Task;

public final class LazyLongTask extends Task {

    public final int mode;
    public final ResultAction action;

    public LazyLongTask(String name, boolean global, ResultAction action) {
        super(name, global);
        this.mode = 0;
        this.action = action;
    }

    public LazyLongTask(String name, ResultAction action) {
        super(name, true);
        this.mode = 1;
        this.action = action;
    }

    @Override
    public final long runOnce() {
        switch (mode) {
            case 0:
                // The action's result is ignored in this mode.
                action.invoke();
                // -1 tells the okhttp runner not to schedule this task again.
                return -1L;
            default:
                // The result must be a non-null Number, or the cast or unboxing throws.
                return ((Number) action.invoke()).longValue();
        }
    }
}
