/*
 * Shows a long toast of a fixed string resource on the Activity in task.target. Kind 0 uses one
 * resource and every other kind uses a second one. Kind 2 also calls onFinish on the
 * PlaybackListener held in task.input.
 */
package app.log;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.speech.PlaybackListener;

public final class ToastRunnable implements Runnable {

    public final int kind;
    public final ProxyTask task;

    public ToastRunnable(ProxyTask task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Context context = (Activity) task.target;
                Toast.makeText(context, context.getString(2131886441), Toast.LENGTH_LONG).show();
                return;
            }
            case 1: {
                Context context = (Activity) task.target;
                Toast.makeText(context, context.getString(2131886368), Toast.LENGTH_LONG).show();
                return;
            }
            case 2: {
                ProxyTask owner = this.task;
                Context context = (Activity) owner.target;
                Toast.makeText(context, context.getString(2131886368), Toast.LENGTH_LONG).show();
                ((PlaybackListener) owner.input).onFinish();
                return;
            }
            case 3: {
                Context context = (Activity) task.target;
                Toast.makeText(context, context.getString(2131886368), Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                Context context = (Activity) task.target;
                Toast.makeText(context, context.getString(2131886368), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
