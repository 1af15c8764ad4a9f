package app.speaker2;

import android.content.Context;
import android.widget.Toast;

/** Shows a failure to the user on the UI thread. */
public final class ErrorReporter implements Runnable {
    public final int kind;
    public final Context context;
    public final Throwable error;

    public ErrorReporter(Context context, Throwable error, int kind) {
        this.kind = kind;
        this.context = context;
        this.error = error;
    }

    @Override
    public final void run() {
        Toast.makeText(context, context.getString(2131886394) + error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
