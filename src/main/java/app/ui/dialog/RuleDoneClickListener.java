/*
 * Validates and saves the replace-rule dialog when its positive button is pressed: it reads every
 * field, rejects an empty name or source with a toast, and, when the regex box is checked, rejects
 * a source that Pattern cannot compile by showing a warning dialog. Only after all checks pass
 * does it copy the values into the ReplaceRule it was given, call the completion listener and
 * dismiss, so a rejected save leaves both the rule and the open dialog unchanged.
 */
package app.ui.dialog;

import codec.StringDecoder;
import app.speech.CompletionListener;
import app.ui.login.DialogDismissListener;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Pattern;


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

    /**
     * All views are read up front so the checks and the save use one consistent set of values.
     */
    @Override
    public final void onClick(View view) {
        Context context = this.context;
        String name = nameEdit.getText().toString();
        String source = sourceEdit.getText().toString();
        String target = targetEdit.getText().toString();
        String group = groupView.getText().toString();
        boolean isRegex = regexBox.isChecked();
        boolean isActive = activeBox.isChecked();

        // Checks run in the order name, source, pattern, and the first failure returns, so one
        // message shows per press; the target may be empty.
        if (name.isEmpty()) {
            Toast.makeText(context, R.string.empty_replace_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (source.isEmpty()) {
            Toast.makeText(context, R.string.empty_replace_source, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isRegex) {
            try {
                // Compiled only as a test; for example a source of "(" throws, and the exception's
                // localized message becomes the warning text.
                Pattern.compile(source);
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TwoThousandRaven);
                String title = context.getString(R.string.warning);
                builder.setTitle(title);
                builder.setMessage(e.getLocalizedMessage());
                // The warning has a single button, and the edit dialog underneath stays open so
                // the source can be corrected.
                builder.setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogDismissListener(1));
                builder.show();
                return;
            }
        }
        // The rule is changed in place, so any code holding this same object sees the new values
        // once done() runs.
        rule.name = name;
        rule.source = source;
        rule.target = target;
        rule.regex = isRegex;
        rule.activate = isActive;
        // A blank group falls back to the default_group string, so the rule is never saved with an
        // empty group.
        if (TextUtils.isEmpty(group)) {
            String defaultGroup = context.getString(R.string.default_group);
            rule.group = defaultGroup;
        } else {
            rule.group = group;
        }
        // done() is called only after every field is written, then the dialog is closed.
        doneCallback.done();
        dialog.dismiss();
    }
}
