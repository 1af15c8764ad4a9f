/*
 * Shows one of two confirmation dialogs on the Activity held in task.target, so that a waiting
 * thread can read back the user's choice. The caller shares an AtomicBoolean and a CountDownLatch
 * with each button's DialogClickListener and with a DismissLatchListener. A button click sets the
 * boolean and counts the latch down, and dismissal counts it down again. The waiting side can
 * therefore await the latch and then read result. The kind field picks the variant.
 */
package app.log;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ConfirmDialogRunnable implements Runnable {

    public final CountDownLatch latch;
    public final int kind;
    public final AtomicBoolean result;
    public final ProxyTask task;

    public ConfirmDialogRunnable(ProxyTask task, AtomicBoolean result, CountDownLatch latch, int kind) {
        this.kind = kind;
        this.task = task;
        this.result = result;
        this.latch = latch;
    }

    // Shows the dialog; the buttons store the choice in result and release the latch.
    @Override
    public void run() {
        // Kind 0 builds the non-cancelable variant, and every other kind gets the default one.
        switch (kind) {
            default: {
                Context context = (Activity) task.target;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 2131952281);
                String title = context.getString(2131886423);
                builder.setTitle(title);
                builder.setMessage(context.getString(2131886352));
                // Listener kind 0 stores false and kind 1 stores true.
                builder.setNegativeButton(context.getString(2131886359), new DialogClickListener(result, latch, 0));
                builder.setPositiveButton(context.getString(2131886365), new DialogClickListener(result, latch, 1));
                builder.setOnDismissListener(new DismissLatchListener(latch));
                builder.show();
                return;
            }
            case 0: {
                Context context = (Activity) task.target;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 2131952281);
                String title = context.getString(2131886423);
                builder.setTitle(title);
                builder.setMessage(context.getString(2131886351));
                // Back presses and outside taps cannot close this variant, so it closes only
                // through one of its two buttons.
                builder.setCancelable(false);
                // Here the negative button stores true (listener kind 2) and the positive button
                // stores false (kind 3), the reverse of the default variant's mapping.
                builder.setNegativeButton(context.getString(2131886447), new DialogClickListener(result, latch, 2));
                builder.setPositiveButton(context.getString(2131886426), new DialogClickListener(result, latch, 3));
                builder.setOnDismissListener(new DismissLatchListener(latch));
                builder.show();
                return;
            }
        }
    }
}
