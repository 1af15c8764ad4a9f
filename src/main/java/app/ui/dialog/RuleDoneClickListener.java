package app.ui.dialog;

import codec.StringDecoder;
import app.dialog.FlexibleHolder;
import app.speech.CompletionListener;
import app.ui.login.DialogDismissListener;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Pattern;

import util.StringHelper;


import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.replace.ReplaceRule;

public final class RuleDoneClickListener implements View.OnClickListener {
    public final CheckBox activeBox;
    public final TextInputEditText nameEdit;
    public final CompletionListener doneCallback;
    public final TextInputEditText sourceEdit;
    public final AlertDialog dialog;
    public final Context context;
    public final ReplaceRule rule;
    public final TextInputEditText targetEdit;
    public final CheckBox regexBox;
    public final AutoCompleteTextView groupView;

    public RuleDoneClickListener(TextInputEditText nameEdit, TextInputEditText sourceEdit, TextInputEditText targetEdit, AutoCompleteTextView groupEdit, CheckBox regexCheck, CheckBox activeCheck, Context context, ReplaceRule rule, CompletionListener doneCallback, AlertDialog dialog) {
        this.nameEdit = nameEdit;
        this.sourceEdit = sourceEdit;
        this.targetEdit = targetEdit;
        this.groupView = groupEdit;
        this.regexBox = regexCheck;
        this.activeBox = activeCheck;
        this.context = context;
        this.rule = rule;
        this.doneCallback = doneCallback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        String name = nameEdit.getText().toString();
        String source = sourceEdit.getText().toString();
        String target = targetEdit.getText().toString();
        String group = groupView.getText().toString();
        boolean isRegex = regexBox.isChecked();
        boolean isActive = activeBox.isChecked();

        if (name.isEmpty()) {
            StringHelper.showMessage(context, R.string.empty_replace_name, context, 0);
            return;
        }
        if (source.isEmpty()) {
            StringHelper.showMessage(context, R.string.empty_replace_source, context, 0);
            return;
        }
        if (isRegex) {
            try {
                Pattern.compile(source);
            } catch (Exception e) {
                FlexibleHolder builder = new FlexibleHolder(context, R.style.TwoThousandRaven);
                String title = context.getString(R.string.warning);
                AlertController.AlertParams p = (AlertController.AlertParams) builder.data;
                p.mTitle = title;
                p.mMessage = e.getLocalizedMessage();
                builder.setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogDismissListener(1));
                builder.show2();
                return;
            }
        }
        rule.name = name;
        rule.source = source;
        rule.target = target;
        rule.regex = isRegex;
        rule.activate = isActive;
        if (TextUtils.isEmpty(group)) {
            String defaultGroup = context.getString(R.string.default_group);
            rule.group = defaultGroup;
        } else {
            rule.group = group;
        }
        doneCallback.done();
        dialog.dismiss();
    }
}
