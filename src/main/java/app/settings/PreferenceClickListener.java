package app.settings;

import codec.StringDecoder;
import android.content.Context;

import androidx.preference.Preference;

import org.fenvobex.selmevex.ui.setting.SettingActivity;

import app.alert.DialogParams;
import app.dialog.FlexibleHolder;
import app.pref.PreferenceClickCallback;
import app.ui.BaseFragment;

public final class PreferenceClickListener implements PreferenceClickCallback {

	public final int action;
	public final SettingActivity.SettingFragment activity;

	public PreferenceClickListener(SettingActivity.SettingFragment activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onPreferenceClick(Preference preference) {
		final BaseFragment fragment = this.activity;
		switch (this.action) {
		default:
			final Context dialogContext = fragment.requireContext();
			final FlexibleHolder dialog = new FlexibleHolder(dialogContext, 2131952281);
			dialog.setTitle(2131886190);
			((DialogParams) dialog.data).message = ((DialogParams) dialog.data).context.getText(2131886191);
			((DialogParams) dialog.data).cancelable = (false);
			((DialogParams) dialog.data).negativeButtonText = ((DialogParams) dialog.data).context.getText(2131886350);
			((DialogParams) dialog.data).negativeButtonListener = (null);
			final ClearDataListener clearDataListener = new ClearDataListener(dialogContext);
			((DialogParams) dialog.data).positiveButtonText = ((DialogParams) dialog.data).context.getText(2131886431);
			((DialogParams) dialog.data).positiveButtonListener = (clearDataListener);
			dialog.show();
			return;
		case 0:
			SettingActivity.SettingFragment.showHtmlDialog(fragment.requireContext(), StringDecoder.decode(new byte[] {}, new byte[] {}),
                    this.activity.requireContext().getString(2131886607));
			return;
		case 1:
			SettingActivity.SettingFragment.showHtmlDialog(fragment.requireContext(), StringDecoder.decode(new byte[] {}, new byte[] {}),
                    this.activity.requireContext().getString(2131886608));
			return;
		}
	}
}
