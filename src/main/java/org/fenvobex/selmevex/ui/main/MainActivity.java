package org.fenvobex.selmevex.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import app.bridge.Dispatcher;
import app.speaker2.SettingSeekListener;
import com.google.android.material.tabs.TabLayoutMediator;
import app.ui.binding.DrawerNavigationBinding;
import base.Activity2;

import org.fenvobex.selmevex.R;

import settings.AppSettings;

import ui.ContentRefresher;

/**
 * The launcher: the main screen with its toolbar and its drawer (app.bridge.Dispatcher, kind 5, is the drawer
 * menu's callback).
 */
public class MainActivity extends Activity2 {
    public AccessibilityManager accessibilityManager;
    public ContentRefresher panel;
    public DrawerNavigationBinding binding;
    /** Links the engine tabs to the pager (app.speaker2.SpeakerDiffObserver renews it when the engines change). */
    public TabLayoutMediator playbackController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DrawerNavigationBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        accessibilityManager = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        Toolbar toolbar = binding.headerBinding.root.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        ((MenuBuilder) binding.navigationView.getMenu()).setCallback(new Dispatcher(binding.navigationView, 5));
        // The three settings bars; each value is read back by inverting what SettingSeekListener saves.
        AppSettings settings = AppSettings.instance;
        bindSetting(R.id.main_rate_bar, R.id.main_rate_value, settings.chunkSize / 6, 0);
        bindSetting(R.id.main_speed_bar, R.id.main_speed_value, (int) settings.speed, 1);
        bindSetting(R.id.main_threads_bar, R.id.main_threads_value, (settings.maxLength - 50) / 2, 2);
    }

    private void bindSetting(int barId, int valueId, int progress, int kind) {
        SeekBar bar = findViewById(barId);
        TextView value = findViewById(valueId);
        bar.setProgress(progress);
        value.setText(String.valueOf(progress));
        bar.setOnSeekBarChangeListener(new SettingSeekListener(this, value, kind));
    }

    /** Opens a web page of the app's (the drawer's two page items). */
    public void openPage(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
