/*
 * Abstract FutureTask with no result value, built from a Void-returning Callable.
 */
package tasks2;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class FutureTaskBase extends FutureTask<Void> {
    protected FutureTaskBase(Callable<Void> callable) {
        super(callable);
    }

}
