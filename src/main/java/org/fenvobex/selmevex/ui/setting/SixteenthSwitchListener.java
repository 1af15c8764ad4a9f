package org.fenvobex.selmevex.ui.setting;

import androidx.preference.Preference;

import codec.StringDecoder;
import settings.AppSettings;
import org.fenvobex.selmevex.AppContext;

/** Switch of the settings screen that turns confirmExit on or off. */
public final class SixteenthSwitchListener implements Preference.OnPreferenceChangeListener {
    public final AppSettings config;

    public SixteenthSwitchListener(AppSettings config) {
        this.config = config;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean newState = (Boolean) newValue;
        config.confirmExit = newState;
        AppContext.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), newState);
        return true;
    }
}
