package ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.log.ProxyTask;
import app.speech.PlaybackListener;

/** Posted to the screen when an archive import has merged its speakers (kind 2): says so with the count, and finishes. */
public final class CompletionRunnable implements Runnable {
    public final ProxyTask task;
    public final int count;
    public final int kind;

    public CompletionRunnable(ProxyTask task, int count, int kind) {
        this.task = task;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public void run() {
        Context context = (Activity) task.target;
        Toast.makeText(context, context.getString(2131886368) + " (" + count + ")", Toast.LENGTH_LONG).show();
        ((PlaybackListener) task.input).onFinish();
    }
}
