/*
 * Receives a progress value, possibly off the UI thread, and posts a ProgressToastRunnable to the
 * task's Activity so that the toast is shown on the UI thread.
 */
package app.log;

import android.app.Activity;

public final class ProgressListener implements DoubleCallback {

    public final int kind;
    public final ProxyTask task;

    public ProgressListener(ProxyTask task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void accept(double progress) {
        // Listener kinds map to runnable kinds as follows: 1 becomes 0, 0 becomes 1, and any other
        // value becomes 2. Each runnable kind builds the same toast.
        switch (kind) {
            case 1: {
                ProxyTask other = task;
                ProgressToastRunnable runnable = new ProgressToastRunnable(other, progress, 0);
                ((Activity) other.target).runOnUiThread(runnable);
                return;
            }
            default: {
                ProxyTask other = task;
                ProgressToastRunnable runnable0 = new ProgressToastRunnable(other, progress, 2);
                ((Activity) other.target).runOnUiThread(runnable0);
                return;
            }
            case 0: {
                ProxyTask render = task;
                ProgressToastRunnable runnable1 = new ProgressToastRunnable(render, progress, 1);
                ((Activity) render.target).runOnUiThread(runnable1);
                return;
            }
        }
    }
}
