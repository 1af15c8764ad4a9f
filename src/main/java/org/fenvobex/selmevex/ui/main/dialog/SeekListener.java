package org.fenvobex.selmevex.ui.main.dialog;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;
import android.widget.SeekBar;

import app.bridge.Dispatcher;

import settings.AppSettings;

/** The scale bar of the saved-files sheet: the bar shows scale * 100. */
public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Dispatcher dispatcher;
    public final AccessibilityManager accessibilityManager;
    public final Context context;
    public final AppSettings settings;

    public SeekListener(Dispatcher dispatcher, AccessibilityManager accessibilityManager, Context context, AppSettings settings) {
        this.dispatcher = dispatcher;
        this.accessibilityManager = accessibilityManager;
        this.context = context;
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        settings.scale = progress / 100.0f;
        if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled() && seekBar.isAccessibilityFocused()) {
            seekBar.announceForAccessibility(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
