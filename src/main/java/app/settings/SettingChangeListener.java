package app.settings;

import codec.StringDecoder;
import java.io.Serializable;

import org.fenvobex.selmevex.AppContext;

import settings.AppSettings;
import app.speech.TtsSynthesizer;
import app.pref.ValueChangeCallback;
import app.language.RoleRules;

public final class SettingChangeListener implements ValueChangeCallback {

	public final int action;
	public final AppSettings setting;

	public SettingChangeListener(AppSettings setting, int action) {
		this.action = action;
		this.setting = setting;
	}

	@Override
	public boolean onValueChanged(Serializable value) {
		switch (this.action) {
			default:
				this.setting.keepAwake = ((Boolean) value);
                AppContext.putBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), this.setting.keepAwake);
				return true;
			case 5:
				this.setting.fullScreen = ((Boolean) value);
                AppContext.putBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), this.setting.fullScreen);
				return true;

			case 2:
				this.setting.maxFileSize = Integer.parseInt(value.toString());
                AppContext.putInt(this.setting.maxFileSize, StringDecoder.decode(new byte[] {}, new byte[] {}));

				TtsSynthesizer.refreshAll();
				return true;
			case 6:
				this.setting.margin = (((Integer) value));
                AppContext.putInt(this.setting.margin, StringDecoder.decode(new byte[] {}, new byte[] {}));
                return true;
			case 7:
				this.setting.language = (((Integer) value));
                AppContext.putInt(this.setting.language, StringDecoder.decode(new byte[] {}, new byte[] {}));
                return true;
			case 4:
				this.setting.timeout = Integer.parseInt(value.toString());
                AppContext.putInt(this.setting.timeout, StringDecoder.decode(new byte[] {}, new byte[] {}));
				RoleRules.refreshCache();
				return true;
			case 1:
				this.setting.retryCount = Integer.parseInt(value.toString());
                AppContext.putInt(this.setting.retryCount, StringDecoder.decode(new byte[] {}, new byte[] {}));
				return true;
			case 3:
				this.setting.bufferSize = Integer.parseInt(value.toString());
                AppContext.putInt(this.setting.bufferSize, StringDecoder.decode(new byte[] {}, new byte[] {}));
				return true;
			case 0:
				final String text = (String) value;
				this.setting.lastVersionCheck = text;
                AppContext.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), text);
                AppContext.applyValue(text);
				return true;
		}
    }

}
