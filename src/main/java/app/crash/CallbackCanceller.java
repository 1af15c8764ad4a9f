/*
 * DisposableHandle that, on dispose, removes a posted Runnable from an Android Handler, cancelling
 * it if it has not run yet.
 */
package app.crash;

import android.os.Handler;

import kotlinx.coroutines.DisposableHandle;

public final class CallbackCanceller implements DisposableHandle {
    public final Runnable callback;
    public final Handler host;

    public CallbackCanceller(Handler dialog, Runnable callback) {
        this.host = dialog;
        this.callback = callback;
    }

    @Override
    public final void dispose() {
        Handler dialog = host;
        dialog.removeCallbacks(this.callback);
    }
}
