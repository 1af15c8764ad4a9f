/*
 * Responds to taps on settings preferences for a SettingFragment, with the action given at
 * construction choosing the response. Actions 0 and 1 open an HTML dialog titled with a decoded
 * string and filled from one of two string resources. Any other action opens a confirm dialog
 * whose positive button runs ClearDataListener. Every branch returns true, so the click counts as
 * handled.
 */
package app.settings;

import codec.StringDecoder;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.fenvobex.selmevex.ui.setting.SettingActivity;


public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {

	public final int action;
	public final SettingActivity.SettingFragment activity;

	public PreferenceClickListener(SettingActivity.SettingFragment activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		final Fragment fragment = this.activity;
		switch (this.action) {
		default:
			final Context dialogContext = fragment.requireContext();
			// With setCancelable(false), back and outside touches do nothing. The user must choose
			// the negative button, which only closes the dialog, or the positive one, which wipes
			// app data and ends the process.
			final MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(dialogContext, 2131952281);
			dialog.setTitle(2131886190);
			dialog.setMessage(2131886191);
			dialog.setCancelable(false);
			dialog.setNegativeButton(2131886350, null);
			// The listener gets the fragment's context and itself switches to the application
			// context before asking for the system service.
			final ClearDataListener clearDataListener = new ClearDataListener(dialogContext);
			dialog.setPositiveButton(2131886431, clearDataListener);
			dialog.show();
			return true;
		case 0:
			SettingActivity.SettingFragment.showHtmlDialog(fragment.requireContext(), StringDecoder.decode(new byte[] {}, new byte[] {}),
                    this.activity.requireContext().getString(2131886607));
			return true;
		case 1:
			SettingActivity.SettingFragment.showHtmlDialog(fragment.requireContext(), StringDecoder.decode(new byte[] {}, new byte[] {}),
                    this.activity.requireContext().getString(2131886608));
			return true;
		}
	}
}
