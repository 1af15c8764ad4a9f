package app.log;

import androidx.lifecycle.Lifecycle;

import compat.ActivityRef;
import logformat.LogFormatter;
import logging.LogSink;
import app.selmevex.callback.DeferredAction;
import ui.ViewController;

public final class UiLogSink implements LogSink {

    public static final UiLogSink instance = new UiLogSink();
    public final LogFormatter formatter;
    public ViewController host;

    public UiLogSink() {
        formatter = new LogFormatter();
    }

    @Override
    public void log(int level, String tag, String msg) {
        ViewController target = host;

        if (target != null) {
            String formatted = formatter.format(System.currentTimeMillis(), level, tag, msg).toString();
            ActivityRef activity = target.activity;
            if (activity != null) {
                Lifecycle.State state = activity.lifecycleRegistry.state;
                // Only post while the activity is started or resumed.
                if (state == Lifecycle.State.RESUMED || state == Lifecycle.State.STARTED) {
                    activity.runOnUiThread(new DeferredAction(12, target, formatted));
                }
            }
        }
    }
}
