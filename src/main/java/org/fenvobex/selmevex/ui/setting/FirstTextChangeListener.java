package org.fenvobex.selmevex.ui.setting;

import androidx.preference.Preference;

import settings.AppSettings;

/** Text field of the settings screen that holds the voice name. */
public final class FirstTextChangeListener implements Preference.OnPreferenceChangeListener {
    public final AppSettings config;

    public FirstTextChangeListener(AppSettings config) {
        this.config = config;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        config.setVoiceName((String) newValue);
        return true;
    }
}
