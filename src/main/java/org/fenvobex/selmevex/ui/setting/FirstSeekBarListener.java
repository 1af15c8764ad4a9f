package org.fenvobex.selmevex.ui.setting;

import androidx.preference.Preference;

import codec.StringDecoder;
import settings.AppSettings;
import org.fenvobex.selmevex.AppContext;

/** Slider of the settings screen that sets volume. */
public final class FirstSeekBarListener implements Preference.OnPreferenceChangeListener {
    public final AppSettings config;

    public FirstSeekBarListener(AppSettings config) {
        this.config = config;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        config.volume = (Integer) newValue;
        AppContext.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), config.volume);
        return true;
    }
}
