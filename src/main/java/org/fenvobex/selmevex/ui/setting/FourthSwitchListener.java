package org.fenvobex.selmevex.ui.setting;

import androidx.preference.Preference;

import settings.AppSettings;

/** Switch of the settings screen that turns keepScreenOn on or off. */
public final class FourthSwitchListener implements Preference.OnPreferenceChangeListener {
    public final AppSettings config;

    public FourthSwitchListener(AppSettings config) {
        this.config = config;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        config.setKeepScreenOn((Boolean) newValue);
        return true;
    }
}
