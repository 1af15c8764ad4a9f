package org.fenvobex.selmevex.ui.setting;

import androidx.preference.Preference;

import codec.StringDecoder;
import settings.AppSettings;
import org.fenvobex.selmevex.AppContext;

/** Switch of the settings screen that turns skipSymbols on or off. */
public final class EighthSwitchListener implements Preference.OnPreferenceChangeListener {
    public final AppSettings config;

    public EighthSwitchListener(AppSettings config) {
        this.config = config;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean newState = (Boolean) newValue;
        config.skipSymbols = newState;
        AppContext.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), newState);
        return true;
    }
}
