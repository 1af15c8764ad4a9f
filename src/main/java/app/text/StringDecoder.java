package app.text;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import app.language.RoleKey;
import app.language.RoleRules;
import app.selmevex.callback.MultiplexedCallback;
import app.speech.CompletionListener;
import app.ui.dialog.RuleDialogShowListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.role.RoleRule;
import org.fenvobex.selmevex.ui.common.PairItem;

import speech.resource.SupportUtils;

/** The role rule editor: shows it for a rule, and fits its option row to the chosen mode. */
public final class StringDecoder {

    private StringDecoder() {
    }

    /** Opens the editor for rule; RuleDialogShowListener (kind 1) fills it and saves into rule, then calls callback. */
    public static void showRuleDialog(Context context, RoleRule rule, CompletionListener callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_role_rule, null);
        String title = TextUtils.isEmpty(rule.name) ? context.getString(R.string.text_blank) : rule.name;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.DialogTheme);
        builder.setTitle(context.getString(R.string.label_template, title));
        builder.setView(view);
        builder.setPositiveButton(context.getString(R.string.text_ok), null);
        builder.setNegativeButton(context.getString(R.string.text_cancel), null);
        builder.setNeutralButton(context.getString(R.string.role_dialog_reset), null);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setOnShowListener(new RuleDialogShowListener(view, rule, context, dialog, callback, 1));
        dialog.show();
    }

    /** Opens the editor for a role's voice (group, name, speaker); RuleDialogShowListener (kind 2) saves into key. */
    public static void showRoleKeyDialog(Context context, RoleKey key, CompletionListener callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_role_key, null);
        String title = TextUtils.isEmpty(key.name) ? context.getString(R.string.text_blank) : key.name;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.DialogTheme);
        builder.setTitle(context.getString(R.string.label_template, title));
        builder.setView(view);
        builder.setPositiveButton(context.getString(R.string.text_ok), null);
        builder.setNegativeButton(context.getString(R.string.text_cancel), null);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setOnShowListener(new RuleDialogShowListener(view, key, context, dialog, callback, 2));
        dialog.show();
    }

    /**
     * In extract mode the option row picks the abstract rule whose text the rule extracts (kept in messageRef,
     * which the save button reads); in the other modes the row is hidden and messageRef is cleared.
     */
    public static void updateModeViews(View root, boolean extractMode, Context context, RoleRule rule,
                                       AutoCompleteTextView optionView, AtomicReference messageRef,
                                       TextInputEditText nameEdit) {
        if (!extractMode) {
            optionView.setVisibility(View.GONE);
            messageRef.set(null);
            return;
        }
        optionView.setVisibility(View.VISIBLE);
        ArrayList<String> names = RoleRules.getAbstractRuleNames();
        ArrayList<PairItem> items = new ArrayList<>(names.size());
        for (String name : names) {
            items.add(new PairItem(name, name));
        }
        String current = rule.message;
        messageRef.set(current);
        SupportUtils.bindPairAdapter(context, items, current, optionView, new MultiplexedCallback(messageRef, 24));
    }
}
