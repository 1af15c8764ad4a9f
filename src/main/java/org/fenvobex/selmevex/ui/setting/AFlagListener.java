/*
 * Change listener for one switch preference. It copies the switch's new boolean into the
 * persistent field of the AppSettings it was given, then passes the same value to
 * AppContext.putBoolean under a decoded key.
 */
package org.fenvobex.selmevex.ui.setting;

import androidx.preference.Preference;

import codec.StringDecoder;
import settings.AppSettings;
import org.fenvobex.selmevex.AppContext;

public final class AFlagListener implements Preference.OnPreferenceChangeListener {
    public final AppSettings config;

    public AFlagListener(AppSettings config) {
        this.config = config;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object serializable) {
        // Reading this field makes sure the settings fragment class is initialized.
        int marker = SettingActivity.SettingFragment.INIT_MARKER;
        boolean newState = (Boolean) serializable;
        config.persistent = newState;
        AppContext.putBoolean(StringDecoder.decode(new byte[]{}, 
            new byte[]{}), newState);
        // Returning true lets the preference framework accept the change and store the new switch
        // state itself.
        return true;
    }
}
