/*
 * Checks or previews text entered in settings preferences before it is kept. The default action
 * tests the value with SettingActivity.isValidRegex and, if it passes, stores it as serverUrl and
 * persists it. A false result makes the preference drop the edit. Action 0 accepts only non-empty
 * text: it runs Ner over the text, shows the extracted entries in a dialog, then persists the text
 * and returns true.
 */
package app.settings;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.jni.Ner;
import org.fenvobex.selmevex.ui.setting.SettingActivity;

import settings.AppSettings;
import app.ui.login.DialogDismissListener;

/*
 * 文字保存监听
 */
public final class TextSaveListener implements Preference.OnPreferenceChangeListener {

    public final int action;
    public final SettingActivity.SettingFragment activity;
    public final AppSettings setting;

    public TextSaveListener(SettingActivity.SettingFragment activity, AppSettings setting, int action) {
        this.action = action;
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        final AppSettings setting = this.setting;
        final Fragment fragment = this.activity;
        switch (this.action) {
            default:
                final Context context1 = fragment.requireContext();
                String url = (String) value;
                // A null value is passed to the check first. Only after the check passes is null
                // turned into an empty string, so this branch never stores null into serverUrl.
                if (SettingActivity.isValidRegex(context1, url)) {
                    if (url == null) {
                        url = "";
                    }
                    setting.serverUrl = url;
                    AppContext.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), url);
                    return true;
                }
                // Returning false tells the Preference not to save the value, so the setting keeps
                // showing its old text.
                return false;
            case 0:
                final String textTobeSaved = (String) value;
                // Null or empty text is refused here, before any extraction or dialog work runs.
                if (!TextUtils.isEmpty(textTobeSaved)) {
                    final Context context = fragment.requireContext();
                    // The view is inflated with no parent because the dialog builder supplies the
                    // container through setView.
                    final View popupView = LayoutInflater.from(context).inflate(2131492927, null);
                    // 拿到Tip提示类型的文本
                    final TextView textTipView = popupView.findViewById(R.id.roleLoadProcessDialogTip);
                    final TextView rolesView = popupView.findViewById(R.id.roleLoadProcessDialogRoles);
                    textTipView.setText(String.format(StringDecoder.decode(new byte[] {}, new byte[] {}), textTobeSaved)
                    );
                    // 用 Ner 从文本中提取条目
                    final Ner ner = new Ner();
                    final List<String> ruleListStringList = ner.extract(textTobeSaved);
                    ner.release();
                    final StringBuilder sbul = new StringBuilder();
                    // The builder starts with two spaces, and each entry is then appended followed
                    // by a decoded separator.
                    sbul.append("  ");
                    for (final String rule : ruleListStringList) {
                        sbul.append(rule).append(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    }
                    // 删除末尾的两个字符
                    sbul.delete(sbul.length() - 2, sbul.length());
                    // Trimming two characters drops the separator after the last entry if it is
                    // two characters long. With entries a and b and separator S, "  aSbS" becomes
                    // "  aSb". With no entries, the two leading spaces are removed instead,
                    // leaving an empty line.
                    rolesView.setText(sbul.toString());

                    // The positive button only dismisses, via DialogDismissListener(3). show does
                    // not block, so the text is stored whether or not the user reads the dialog.
                    final MaterialAlertDialogBuilder dialog3 = new MaterialAlertDialogBuilder(context, 2131952281);
                    dialog3.setView(popupView);
                    dialog3.setPositiveButton(
                            StringDecoder.decode(new byte[] {}, new byte[] {}),
                            new DialogDismissListener(3)
                    );
                    dialog3.show();
                    // Only the persisted copy is written in this branch, and the AppSettings
                    // object is left as it was.
                    AppContext.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), textTobeSaved);
                    return true;
                }
                return false;
        }
    }
}
