/*
 * Reacts to a picked mode string by parsing it, storing the Integer in the shared mode reference,
 * and then refreshing the related views through StringDecoder.updateModeViews. The flag it passes
 * is true only for the exact string "1".
 */
package app.ui;

import app.listener.PairSelectListener;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.concurrent.atomic.AtomicReference;

import org.fenvobex.selmevex.tts.role.RoleRule;

import app.text.StringDecoder;

public final class ModeSelectionListener implements PairSelectListener {
    public final AtomicReference modeRef;
    public final View anchorView;
    public final Context context;
    public final RoleRule roleRule;
    public final AutoCompleteTextView speakerInput;
    public final AtomicReference speakerRef;
    public final TextInputEditText regexInput;

    public ModeSelectionListener(AtomicReference modeRef, View anchorView, Context context, RoleRule roleRule,
                                 AutoCompleteTextView speakerInput, AtomicReference speakerRef,
                                 TextInputEditText regexInput) {
        this.modeRef = modeRef;
        this.anchorView = anchorView;
        this.context = context;
        this.roleRule = roleRule;
        this.speakerInput = speakerInput;
        this.speakerRef = speakerRef;
        this.regexInput = regexInput;
    }

    @Override
    public final void onSelect(String modeValue) {
        // Integer.valueOf throws NumberFormatException on non-numeric input, and it does so before
        // modeRef changes, so the stored mode stays as it was.
        Integer mode = Integer.valueOf(modeValue);
        this.modeRef.set(mode);

        // The flag compares the raw string, not the parsed number, so "01" stores 1 in modeRef but
        // still passes false.
        boolean replaceSelected = "1".equals(modeValue);

        StringDecoder.updateModeViews(
                this.anchorView,
                replaceSelected,
                this.context,
                this.roleRule,
                this.speakerInput,
                this.speakerRef,
                this.regexInput
        );
    }
}
