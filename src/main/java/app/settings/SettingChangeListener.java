/*
 * Applies a changed preference value to a shared AppSettings object and persists it through
 * AppContext under a decoded key, with the action choosing the field. Some branches then refresh
 * dependent state: action 2 calls TtsSynthesizer.refreshAll, action 4 calls
 * RoleRules.refreshCache, and action 0 also passes the text to AppContext.applyValue. Every branch
 * returns true, so the preference keeps the new value and no input is refused here.
 */
package app.settings;

import codec.StringDecoder;

import androidx.preference.Preference;

import org.fenvobex.selmevex.AppContext;

import settings.AppSettings;
import app.speech.TtsSynthesizer;
import app.language.RoleRules;

public final class SettingChangeListener implements Preference.OnPreferenceChangeListener {

	public final int action;
	public final AppSettings setting;

	public SettingChangeListener(AppSettings setting, int action) {
		this.action = action;
		this.setting = setting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		switch (this.action) {
			// Every action outside 0 to 7 lands here and is treated as the keep-awake flag. The
			// value must be a Boolean, or the cast throws ClassCastException before anything is
			// stored.
			default:
				this.setting.keepAwake = ((Boolean) value);
                AppContext.putBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), this.setting.keepAwake);
				return true;
			case 5:
				this.setting.fullScreen = ((Boolean) value);
                AppContext.putBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), this.setting.fullScreen);
				return true;

			case 2:
				// The value is parsed from its text, so a string preference such as "3" gives 3.
				// Non-numeric text throws NumberFormatException before the field or the stored
				// value change.
				this.setting.maxFileSize = Integer.parseInt(value.toString());
                AppContext.putInt(StringDecoder.decode(new byte[] {}, new byte[] {}), this.setting.maxFileSize);

				// refreshAll runs only after the new size is in both the field and storage.
				TtsSynthesizer.refreshAll();
				return true;
			case 6:
				// This value is cast straight to Integer, unlike the parsed branches, so a String
				// value here throws ClassCastException.
				this.setting.margin = (((Integer) value));
                AppContext.putInt(StringDecoder.decode(new byte[] {}, new byte[] {}), this.setting.margin);
                return true;
			case 7:
				this.setting.language = (((Integer) value));
                AppContext.putInt(StringDecoder.decode(new byte[] {}, new byte[] {}), this.setting.language);
                return true;
			case 4:
				this.setting.timeout = Integer.parseInt(value.toString());
                AppContext.putInt(StringDecoder.decode(new byte[] {}, new byte[] {}), this.setting.timeout);
				// The cache refresh follows the store, so it sees the new timeout.
				RoleRules.refreshCache();
				return true;
			case 1:
				this.setting.retryCount = Integer.parseInt(value.toString());
                AppContext.putInt(StringDecoder.decode(new byte[] {}, new byte[] {}), this.setting.retryCount);
				return true;
			case 3:
				this.setting.bufferSize = Integer.parseInt(value.toString());
                AppContext.putInt(StringDecoder.decode(new byte[] {}, new byte[] {}), this.setting.bufferSize);
				return true;
			case 0:
				// The text goes into the field and storage first, and then applyValue receives the
				// same string.
				final String text = (String) value;
				this.setting.lastVersionCheck = text;
                AppContext.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), text);
                AppContext.applyValue(text);
				return true;
		}
    }

}
