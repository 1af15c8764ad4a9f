/*
 * Shows a short toast (duration 0) on the task's Activity reporting a progress value. The text is
 * a string resource, then the value formatted with a decoded pattern, then a decoded suffix. Every
 * kind builds identical text.
 */
package app.log;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.Locale;

import codec.StringDecoder;

public final class ProgressToastRunnable implements Runnable {

    public final int kind;
    public final ProxyTask task;
    public final double progress;

    public ProgressToastRunnable(ProxyTask task, double progress, int kind) {
        this.kind = kind;
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The fields are copied into locals once, so every branch uses the same progress value and
        // owner.
        double d = progress;
        ProxyTask owner = task;
        switch (kind) {
            case 0: {
                Context context = (Activity) owner.target;
                // Locale.US keeps the formatting independent of the device locale, so any decimal
                // the pattern prints uses a point rather than a comma.
                Toast.makeText(context,
                        context.getString(2131886424) + String.format(Locale.US,
                        StringDecoder.decode(new byte[0], new byte[0]), d)
                        + StringDecoder.decode(new byte[0], new byte[0]), 0).show();
                return;
            }
            case 1: {
                Context context = (Activity) owner.target;
                Toast.makeText(context,
                        context.getString(2131886424) + String.format(Locale.US,
                        StringDecoder.decode(new byte[0], new byte[0]), d)
                        + StringDecoder.decode(new byte[0], new byte[0]), 0).show();
                return;
            }
            default: {
                Context context = (Activity) owner.target;
                Toast.makeText(context,
                        context.getString(2131886424) + String.format(Locale.US,
                        StringDecoder.decode(new byte[0], new byte[0]), d)
                        + StringDecoder.decode(new byte[0], new byte[0]), 0).show();
                return;
            }
        }
    }
}
