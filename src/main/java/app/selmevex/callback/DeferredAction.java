package app.selmevex.callback;

import android.app.Activity;
import android.content.Intent;

import app.log.ProxyTask;
import app.ui.login.LogAdapter;
import sync.MutexLock;

/** A Runnable posted for later, chosen by kind, with its target and argument. */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DeferredAction(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                // a new line for the log screen's list
                LogAdapter adapter = (LogAdapter) target;
                adapter.logLines.add((String) arg);
                adapter.notifyItemInserted(adapter.logLines.size() - 1);
                break;
            }
            case 18: {
                // the settings screen's import of a chosen file, run as DownloadVoiceData runs its own
                new ProxyTask((Activity) target, (Intent) arg, new MutexLock(target, 15)).run();
                break;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
