package org.fenvobex.selmevex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Importing a chosen file from the settings screen (its preference list stops at hidden keys, so it isn't shown). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void aChosenFileIsImportedAndAnUnreadableOneIsReported() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).get();
        File missing = new File(activity.getCacheDir(), "missing.zip");

        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertEquals(activity.getString(2131886429), ShadowToast.getTextOfLatestToast());

        String failed = activity.getString(2131886394);
        for (int i = 0; i < 100 && !ShadowToast.getTextOfLatestToast().startsWith(failed); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(failed));
    }
}
