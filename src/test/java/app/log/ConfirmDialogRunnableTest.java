package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.fenvobex.selmevex.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An import that asks the user waits for the answer; the archive's type is told by hidden names first. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogRunnableTest {

    @Test
    public void aQuestionDismissedWithoutAnAnswerLetsTheImportGoOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CountDownLatch answered = new CountDownLatch(1);
        AtomicBoolean yes = new AtomicBoolean(false);
        new ConfirmDialogRunnable(new ProxyTask(activity, new Intent(), null), yes, answered, 1).run();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answered.getCount());
        assertFalse(yes.get());
    }
}
