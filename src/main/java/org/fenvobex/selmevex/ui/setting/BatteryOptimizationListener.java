package org.fenvobex.selmevex.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.preference.Preference;

/**
 * Battery switch of the settings screen, set while the app is still under battery optimization: turning it on asks
 * the system to exempt the app. The switch itself stays off; the screen shows the exemption when it is opened again.
 */
public final class BatteryOptimizationListener implements Preference.OnPreferenceChangeListener {
    public final SettingActivity.SettingFragment fragment;

    public BatteryOptimizationListener(SettingActivity.SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
            fragment.startActivity(intent);
        }
        return false;
    }
}
