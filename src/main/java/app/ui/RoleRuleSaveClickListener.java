/*
 * Validates the rule editor's fields when its save button is clicked, and on success copies them
 * into the shared RoleRule. On success it also runs the completion callback and closes the dialog.
 * The checks run in a fixed order: name, speaker id, then either a stored message or a regex that
 * compiles, and last at least one of the two match boxes. A failure shows a Toast, or an error
 * dialog for a bad regex, and leaves roleRule unchanged.
 */
package app.ui;

import codec.StringDecoder;

import app.speech.CompletionListener;
import app.ui.login.DialogDismissListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.android.material.textfield.TextInputEditText;


import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.fenvobex.selmevex.tts.role.RoleRule;

public final class RoleRuleSaveClickListener implements View.OnClickListener {
    public final TextInputEditText nameInput;
    public final TextInputEditText regexInput;
    public final AtomicReference speakerIdRef;
    public final AutoCompleteTextView speakerNameInput;
    public final AutoCompleteTextView groupInput;
    /**
     * It must hold an Integer; the unboxing in onClick throws NullPointerException if it is empty.
     */
    public final AtomicReference modeRef;
    public final CheckBox matchBeforeBox;
    public final CheckBox matchAfterBox;
    public final CheckBox abstractBox;
    public final CheckBox activateBox;
    public final Context context;
    /**
     * A non-empty value here overrides the typed regex and forces mode 1.
     */
    public final AtomicReference messageRef;
    public final RoleRule roleRule;
    public final CompletionListener doneCallback;
    public final AlertDialog dialog;

    public RoleRuleSaveClickListener(TextInputEditText nameInput, TextInputEditText regexInput,
                                     AtomicReference speakerIdRef, AutoCompleteTextView speakerNameInput,
                                     AutoCompleteTextView groupInput, AtomicReference modeRef,
                                     CheckBox matchBeforeBox, CheckBox matchAfterBox, CheckBox abstractBox,
                                     CheckBox activateBox, Context context, AtomicReference messageRef,
                                     RoleRule roleRule, CompletionListener doneCallback, AlertDialog dialog) {
        this.nameInput = nameInput;
        this.regexInput = regexInput;
        this.speakerIdRef = speakerIdRef;
        this.speakerNameInput = speakerNameInput;
        this.groupInput = groupInput;
        this.modeRef = modeRef;
        this.matchBeforeBox = matchBeforeBox;
        this.matchAfterBox = matchAfterBox;
        this.abstractBox = abstractBox;
        this.activateBox = activateBox;
        this.context = context;
        this.messageRef = messageRef;
        this.roleRule = roleRule;
        this.doneCallback = doneCallback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String name = nameInput.getText().toString();
        String regex = regexInput.getText().toString();
        String speakerId = (String) speakerIdRef.get();
        String speakerName = speakerNameInput.getText().toString();
        String group = groupInput.getText().toString();
        int mode = (Integer) modeRef.get();
        boolean matchBefore = matchBeforeBox.isChecked();
        boolean matchAfter = matchAfterBox.isChecked();
        boolean isAbstract = abstractBox.isChecked();
        boolean activate = activateBox.isChecked();

        // This is set only on the three validation-failure paths, because success returns before
        // the Toast.
        int messageResId;
        if (name.isEmpty()) {
            messageResId = 0x7f12014b;
        } else if (TextUtils.isEmpty(speakerId)) {
            messageResId = 0x7f120170;
        } else {
            String message = (String) messageRef.get();

            // With a stored message, the typed regex is thrown away and replaced by
            // StringDecoder.decode's result plus the message, and Pattern.compile is skipped.
            if (!TextUtils.isEmpty(message)) {
                mode = 1;
                StringBuilder sb = new StringBuilder();
                regex = sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(message).toString();
            } else {
                // An empty regex falls back to the name, so the name itself must compile; a name
                // such as "a(b" opens the error dialog.
                if (regex.isEmpty()) {
                    regex = name;
                }

                try {
                    // The compiled Pattern is discarded because only syntax is checked here; a
                    // failure returns early with the editor dialog still open.
                    Pattern.compile(regex);
                } catch (Exception ex) {
                    MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context, 0x7f130299);
                    String errorTitle = context.getString(0x7f12015e);
                    dialog.setTitle(errorTitle);
                    dialog.setMessage(ex.getLocalizedMessage());

                    dialog.setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            new DialogDismissListener(1));
                    dialog.show();
                    return;
                }
            }

            // This runs after regex validation, so a bad regex is reported before a missing
            // match-box selection.
            if (!matchBefore && !matchAfter) {
                messageResId = 0x7f12016a;
            } else {
                // The message is cleared even when it supplied the regex, so it is used at most
                // once.
                roleRule.message = null;
                roleRule.mode = mode;
                roleRule.name = name;
                roleRule.regex = regex;
                // A blank group is stored as a string resource instead of an empty string.
                roleRule.group = TextUtils.isEmpty(group)
                        ? context.getString(0x7f120093)
                        : group;
                roleRule.speakerId = speakerId;
                roleRule.speakerName = speakerName;
                roleRule.matchBefore = matchBefore;
                roleRule.matchAfter = matchAfter;
                roleRule.isAbstract = isAbstract;
                roleRule.activate = activate;

                // roleRule is fully written before the callback runs, and the dialog closes only
                // afterwards.
                doneCallback.done();
                dialog.dismiss();
                return;
            }
        }

        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
    }
}
