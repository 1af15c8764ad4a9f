/*
 * Shows a long toast on the Activity in task.target. The text is a string resource followed by the
 * error.
 */
package app.log;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public final class ErrorToastRunnable implements Runnable {

    public final int kind;
    public final Exception error;
    public final ProxyTask task;

    public ErrorToastRunnable(ProxyTask task, Exception error, int kind) {
        this.kind = kind;
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        // Kind 2 appends the exception's localized message, which reads "null" when there is none.
        // Every other kind concatenates the exception itself, which uses its toString, giving the
        // class name followed by the message. Every kind casts task.target to Activity, so a
        // target that is not an Activity throws ClassCastException.
        switch (kind) {
            case 0: {
                Context context = (Activity) task.target;
                Toast.makeText(context, context.getString(2131886394) + error, Toast.LENGTH_LONG).show();
                return;
            }
            case 1: {
                Context context = (Activity) task.target;
                Toast.makeText(context, context.getString(2131886394) + error, Toast.LENGTH_LONG).show();
                return;
            }
            case 2: {
                Context context = (Activity) task.target;
                Toast.makeText(context, context.getString(2131886394) + error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            case 3: {
                Context context = (Activity) task.target;
                Toast.makeText(context, context.getString(2131886394) + error, Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                Context context = (Activity) task.target;
                Toast.makeText(context, context.getString(2131886394) + error, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
