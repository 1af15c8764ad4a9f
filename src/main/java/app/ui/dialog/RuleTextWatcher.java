/*
 * Recomputes the rule dialog's two extra editors as text is typed, calling
 * AppUtils.applyTextReplacement with the current regex checkbox state; the dialog shares one
 * instance across the source, target and first extra editor.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;

import com.google.android.material.textfield.TextInputEditText;

import app.common.util.AppUtils;

public final class RuleTextWatcher implements TextWatcher {
    public final TextInputEditText sourceEdit;
    public final TextInputEditText targetEdit;
    public final Context context;
    public final TextInputEditText editText1;
    public final TextInputEditText editText2;
    public final CheckBox regexBox;

    public RuleTextWatcher(Context context, TextInputEditText sourceEdit, TextInputEditText targetEdit, TextInputEditText editText1, TextInputEditText editText2, CheckBox regexBox) {
        this.context = context;
        this.sourceEdit = sourceEdit;
        this.targetEdit = targetEdit;
        this.editText1 = editText1;
        this.editText2 = editText2;
        this.regexBox = regexBox;
    }

    /**
     * Before and after callbacks are left empty; the work is done in onTextChanged, which runs
     * with the text already updated.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The checkbox is read on each change rather than stored, so a later toggle affects the
        // next keystroke without rebuilding the watcher.
        boolean isChecked = regexBox.isChecked();
        AppUtils.Companion.applyTextReplacement(context, sourceEdit, targetEdit, editText1, editText2, isChecked);
    }
}
