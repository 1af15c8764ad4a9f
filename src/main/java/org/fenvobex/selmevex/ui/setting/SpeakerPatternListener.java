package org.fenvobex.selmevex.ui.setting;

import android.text.TextUtils;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import java.util.regex.Pattern;

import codec.StringDecoder;
import settings.AppSettings;
import app.language.RoleResolver;
import org.fenvobex.selmevex.AppContext;

/**
 * Text field of the settings screen that holds the speaker pattern (AppSettings.outputFormat): a valid pattern is
 * stored, compiled for RoleResolver and written back to the field itself, so the field never keeps the raw text.
 * (It stood as kind 5 of app.store.StoreCallback, a class that several unrelated callbacks were merged into.)
 */
public final class SpeakerPatternListener implements Preference.OnPreferenceChangeListener {
    public final SettingActivity.SettingFragment fragment;
    public final AppSettings config;
    public final EditTextPreference preference;

    public SpeakerPatternListener(SettingActivity.SettingFragment fragment, AppSettings config,
                                  EditTextPreference preference) {
        this.fragment = fragment;
        this.config = config;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference changed, Object newValue) {
        String newFormat = (String) newValue;

        if (TextUtils.isEmpty(newFormat) || !SettingActivity.isValidRegex(fragment.requireContext(), newFormat)) {
            return true;
        }

        String pattern = newFormat.replace(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        config.outputFormat = pattern;
        AppContext.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), pattern);

        RoleResolver.speakerPattern = Pattern.compile(pattern);
        preference.setText(pattern);

        return false;
    }
}
