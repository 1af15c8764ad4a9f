package org.fenvobex.selmevex.ui.setting;

import androidx.preference.Preference;

import codec.StringDecoder;
import settings.AppSettings;
import org.fenvobex.selmevex.AppContext;

/** Switch of the settings screen that turns autoStart on or off. */
public final class ThirdSwitchListener implements Preference.OnPreferenceChangeListener {
    public final AppSettings config;

    public ThirdSwitchListener(AppSettings config) {
        this.config = config;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean newState = (Boolean) newValue;
        config.autoStart = newState;
        AppContext.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), newState);
        return true;
    }
}
