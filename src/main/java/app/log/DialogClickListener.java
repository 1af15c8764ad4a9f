/*
 * Handles a button press on a confirm dialog: it records a choice in the shared AtomicBoolean,
 * then counts the shared latch down.
 */
package app.log;

import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final CountDownLatch latch;
    public final int kind;
    public final AtomicBoolean result;

    public DialogClickListener(AtomicBoolean result, CountDownLatch latch, int kind) {
        this.kind = kind;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kinds 1 and 2 store true, and kind 0 and any other kind store false. The value is set
        // before countDown, so a thread released by the latch sees the choice.
        switch (kind) {
            case 0: {
                result.set(false);
                latch.countDown();
                return;
            }
            case 1: {
                result.set(true);
                latch.countDown();
                return;
            }
            case 2: {
                result.set(true);
                latch.countDown();
                return;
            }
            default: {
                result.set(false);
                latch.countDown();
                return;
            }
        }
    }
}
