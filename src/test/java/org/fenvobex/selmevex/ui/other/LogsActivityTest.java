package org.fenvobex.selmevex.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The logs screen, opened from the drawer, shows the latest log file, copies it and clears it. */
@RunWith(RobolectricTestRunner.class)
public class LogsActivityTest {
    @Test
    public void showsCopiesAndClearsTheLatestLog() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "crash.log");
        Files.write(log.toPath(), Arrays.asList("first line", "second line"), StandardCharsets.UTF_8);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.navigationView)).getMenu();
        ((MenuBuilder) menu).performItemAction(menu.findItem(R.id.nav_logs), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();

        LogsActivity logs = Robolectric.buildActivity(LogsActivity.class, intent).setup().get();
        waitFor(() -> logs.adapter.logLines.size() == 2);
        assertEquals("crash.log", logs.getSupportActionBar().getTitle().toString());

        shadowOf(logs).clickMenuItem(R.id.copy_log);
        ClipboardManager clipboard = logs.getSystemService(ClipboardManager.class);
        waitFor(clipboard::hasPrimaryClip);
        assertEquals("first line\nsecond line", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(logs).clickMenuItem(R.id.clear_log);
        assertTrue(logs.adapter.logLines.isEmpty());
        assertFalse(log.exists());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
