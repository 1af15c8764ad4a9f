package org.fenvobex.selmevex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import app.speaker2.EngineAdapter;
import app.speaker2.SpeakerDiffObserver;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.ui.engine.EngineActivity;
import org.fenvobex.selmevex.ui.other.LogsActivity;
import org.fenvobex.selmevex.ui.other.TipsActivity;
import org.fenvobex.selmevex.ui.replace.ReplaceActivity;
import org.fenvobex.selmevex.ui.role.RoleActivity;
import org.fenvobex.selmevex.ui.setting.SettingActivity;
import org.fenvobex.selmevex.ui.zalvitra.ZalviTraActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void appStartsAndShowsMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        NavigationView drawer = activity.findViewById(R.id.navigationView);
        assertEquals(10, drawer.getMenu().size());
    }

    @Test
    public void drawerOpensScreensClearsCachesAndOpensPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
        int[] items = {R.id.nav_engines, R.id.nav_replace_rules, R.id.nav_role_rules, R.id.nav_voice_pool,
                R.id.nav_settings, R.id.nav_tips, R.id.nav_logs};
        Class<?>[] screens = {EngineActivity.class, ReplaceActivity.class, RoleActivity.class, ZalviTraActivity.class,
                SettingActivity.class, TipsActivity.class, LogsActivity.class};
        for (int i = 0; i < items.length; i++) {
            ((MenuBuilder) menu).performItemAction(menu.findItem(items[i]), 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        ((MenuBuilder) menu).performItemAction(menu.findItem(R.id.nav_clear_cache), 0);
        assertEquals(activity.getString(2131886445), ShadowToast.getTextOfLatestToast());

        ((MenuBuilder) menu).performItemAction(menu.findItem(R.id.nav_page_first), 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsBarsSaveRateSpeedAndLength() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[][] bars = {{R.id.main_rate_bar, R.id.main_rate_value, 40}, {R.id.main_speed_bar, R.id.main_speed_value, 70},
                {R.id.main_threads_bar, R.id.main_threads_value, 30}};
        for (int[] bar : bars) {
            SeekBar seekBar = activity.findViewById(bar[0]);
            seekBar.setProgress(bar[2]);
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            assertEquals(String.valueOf(bar[2]), ((TextView) activity.findViewById(bar[1])).getText().toString());
        }
        assertEquals(240, AppSettings.instance.chunkSize);
        assertEquals(70f, AppSettings.instance.speed, 0f);
        assertEquals(110, AppSettings.instance.maxLength);
    }

    @Test
    public void engineTabsFollowTheEngineList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EngineAdapter adapter = new EngineAdapter(activity, null);
        activity.binding.headerBinding.viewPager.setAdapter(adapter);
        SpeakerDiffObserver observer = new SpeakerDiffObserver(activity, adapter);
        Engine local = new Engine("local", "Local");
        observer.onChanged(List.of(local, new Engine("cloud", "Cloud")));
        assertEquals(2, activity.binding.headerBinding.tabLayout.getTabCount());

        observer.onChanged(List.of(local));
        assertEquals(1, activity.binding.headerBinding.tabLayout.getTabCount());
        assertEquals("Local", activity.binding.headerBinding.tabLayout.getTabAt(0).getText().toString());
    }
}
