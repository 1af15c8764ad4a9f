/*
 * Counts the shared latch down when the dialog closes, so a waiting thread is released even if no
 * button handler ran.
 */
package app.log;

import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

public final class DismissLatchListener implements DialogInterface.OnDismissListener {

    public final CountDownLatch latch;

    public DismissLatchListener(CountDownLatch countDownLatch) {
        super();
        this.latch = countDownLatch;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.latch.countDown();
    }
}
