/*
 * Formats each log entry from the current time, level, tag and message, and posts the text to the
 * attached LogAdapter's activity on its UI thread as a DeferredAction of kind 12. An entry is
 * dropped when host is null, when its activity is null, or when the activity is not started.
 */
package app.log;

import androidx.lifecycle.Lifecycle;

import base.Activity2;
import logformat.LogFormatter;
import logging.LogSink;
import app.selmevex.callback.DeferredAction;
import app.ui.login.LogAdapter;

public final class UiLogSink implements LogSink {

    public static final UiLogSink instance = new UiLogSink();
    public final LogFormatter formatter;
    public LogAdapter host;

    public UiLogSink() {
        formatter = new LogFormatter();
    }

    @Override
    public void log(int level, String tag, String msg) {
        // Reading host once means the null check and the later uses see the same adapter even if
        // host is replaced meanwhile.
        LogAdapter target = host;

        if (target != null) {
            String formatted = formatter.format(System.currentTimeMillis(), level, tag, msg).toString();
            Activity2 activity = target.activity;
            if (activity != null) {
                Lifecycle.State state = activity.getLifecycle().getCurrentState();
                // Only post while the activity is started or resumed.
                if (state == Lifecycle.State.RESUMED || state == Lifecycle.State.STARTED) {
                    activity.runOnUiThread(new DeferredAction(12, target, formatted));
                }
            }
        }
    }
}
