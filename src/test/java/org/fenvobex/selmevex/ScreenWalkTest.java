package org.fenvobex.selmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.fenvobex.selmevex.ui.main.MainActivity;
import org.fenvobex.selmevex.ui.other.LogsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * On a phone of 360 by 740 dp, the ways in from the first screen, followed by touch: the main screen, its drawer and
 * the logs screen with its menu (the drawer's other screens stop at hidden strings). Every control that shows has
 * a size and lies on the screen, and each touch reaches its control.
 */
@RunWith(NativeGraphicsRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    @Test
    public void theWaysInFromTheStartShowEveryControlAndReachItByTouch() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "crash.log");
        Files.write(log.toPath(), List.of("a logged line"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertControlsOnScreen(main.getWindow().getDecorView());

        SeekBar rate = main.findViewById(R.id.main_rate_bar);
        tap(rate, 0.9f);
        assertEquals(String.valueOf(rate.getProgress()), ((TextView) main.findViewById(R.id.main_rate_value)).getText());
        assertTrue(rate.getProgress() > 80);

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        tap(toolbar.getChildAt(childIndex(toolbar, ImageButton.class)), 0.5f);
        assertTrue(main.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertControlsOnScreen(main.binding.navigationView);

        for (int item : new int[] {R.id.nav_engines, R.id.nav_replace_rules, R.id.nav_role_rules, R.id.nav_voice_pool,
                R.id.nav_settings, R.id.nav_tips, R.id.nav_page_first, R.id.nav_page_second}) {
            tap(main.binding.navigationView.findViewById(item), 0.5f);
            assertNotNull(shadowOf(main).getNextStartedActivity());
        }
        tap(main.binding.navigationView.findViewById(R.id.nav_logs), 0.5f);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LogsActivity.class.getName(), intent.getComponent().getClassName());
        LogsActivity logs = Robolectric.buildActivity(LogsActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && logs.adapter.logLines.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertControlsOnScreen(logs.getWindow().getDecorView());

        ActionMenuView menu = (ActionMenuView) ((ViewGroup) logs.findViewById(R.id.toolbar))
                .getChildAt(childIndex(logs.findViewById(R.id.toolbar), ActionMenuView.class));
        tap(menu.getChildAt(0), 0.5f);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertControlsOnScreen(popup.getContentView());
        tap(((ViewGroup) popup.getContentView()).getChildAt(1), 0.5f);
        assertTrue(logs.adapter.logLines.isEmpty());
    }

    /** Each control that shows, and each text, has a size and lies wholly on the screen. */
    private static void assertControlsOnScreen(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view.isClickable() || view instanceof SeekBar
                || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            Rect screen = new Rect(0, 0, view.getResources().getDisplayMetrics().widthPixels,
                    view.getResources().getDisplayMetrics().heightPixels);
            int[] place = new int[2];
            view.getLocationOnScreen(place);
            Rect bounds = new Rect(place[0], place[1], place[0] + view.getWidth(), place[1] + view.getHeight());
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
            assertFalse(name + " has no size", bounds.isEmpty());
            assertTrue(name + " at " + bounds + " is off the screen", screen.contains(bounds));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertControlsOnScreen(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Touches the window at the view's middle height, at the given share of its width, as a finger would. */
    private static void tap(View view, float across) {
        int[] place = new int[2];
        view.getLocationInWindow(place);
        float x = place[0] + view.getWidth() * across;
        float y = place[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // Frames, drawn as the screen would be: the drawer slides in computeScroll, which drawing calls.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(frame));
        }
    }

    private static int childIndex(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return i;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
