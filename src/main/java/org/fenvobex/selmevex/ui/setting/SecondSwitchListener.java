package org.fenvobex.selmevex.ui.setting;

import androidx.preference.Preference;

import settings.AppSettings;
import theme.ThemeApplier;

/** Night-mode switch of the settings screen: stores the choice and applies it to the screens at once. */
public final class SecondSwitchListener implements Preference.OnPreferenceChangeListener {
    public final SettingActivity.SettingFragment fragment;
    public final AppSettings config;

    public SecondSwitchListener(SettingActivity.SettingFragment fragment, AppSettings config) {
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        config.setDarkTheme((Boolean) newValue);
        ThemeApplier.apply(fragment.requireActivity());
        return true;
    }
}
