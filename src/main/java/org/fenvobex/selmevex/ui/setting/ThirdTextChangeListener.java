package org.fenvobex.selmevex.ui.setting;

import androidx.preference.Preference;

import codec.StringDecoder;
import settings.AppSettings;
import org.fenvobex.selmevex.AppContext;

/** Text field of the settings screen that holds userName; a text that is no valid pattern is refused with a dialog. */
public final class ThirdTextChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingActivity.SettingFragment fragment;
    public final AppSettings config;

    public ThirdTextChangeListener(SettingActivity.SettingFragment fragment, AppSettings config) {
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String text = newValue == null ? "" : (String) newValue;
        if (!SettingActivity.isValidRegex(fragment.requireContext(), text)) {
            return false;
        }
        config.userName = text;
        AppContext.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
        return true;
    }
}
