package org.fenvobex.selmevex.ui.setting;

import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** Shows the explanation that the settings screen loaded for the clicked preference (its settingMap entry). */
public final class FirstClickListener implements Preference.OnPreferenceClickListener {
    public final SettingActivity.SettingFragment fragment;

    public FirstClickListener(SettingActivity.SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(fragment.requireContext(), 2131952281);
        dialog.setTitle(preference.getTitle());
        dialog.setMessage((String) fragment.settingMap.get(preference.getKey()));
        dialog.setPositiveButton(2131886365, null);
        dialog.show();
        return true;
    }
}
