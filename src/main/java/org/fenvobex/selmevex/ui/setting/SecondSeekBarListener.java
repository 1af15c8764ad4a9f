package org.fenvobex.selmevex.ui.setting;

import androidx.preference.Preference;

import codec.StringDecoder;
import settings.AppSettings;
import org.fenvobex.selmevex.AppContext;

/** Slider of the settings screen that sets spacing. */
public final class SecondSeekBarListener implements Preference.OnPreferenceChangeListener {
    public final AppSettings config;

    public SecondSeekBarListener(AppSettings config) {
        this.config = config;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        config.spacing = (Integer) newValue;
        AppContext.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), config.spacing);
        return true;
    }
}
