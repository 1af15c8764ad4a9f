package app.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.engine.Engine;

import app.background.EngineRepository;
import app.speech.CompletionListener;
import app.tts.TtsSettingsRepository;

/**
 * Fills the engine editor dialog (TtsSettingsRepository.showEditDialog) from its engine and makes its positive button
 * take the fields back into the engine and tell the editor's listener, which saves it. The code of an existing engine
 * stays as it is; a new engine needs a code no other engine has.
 */
public final class EngineDialogShowListener implements DialogInterface.OnShowListener {
    public final TtsSettingsRepository editor;
    public final View view;
    public final boolean isNew;
    public final AlertDialog dialog;

    public EngineDialogShowListener(TtsSettingsRepository editor, View view, boolean isNew, AlertDialog dialog) {
        this.editor = editor;
        this.view = view;
        this.isNew = isNew;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Engine engine = (Engine) editor.secondary;
        TextInputEditText codeEdit = view.findViewById(R.id.engine_edit_code);
        TextInputEditText nameEdit = view.findViewById(R.id.engine_edit_name);
        TextInputEditText typeEdit = view.findViewById(R.id.engine_edit_type);
        TextInputEditText urlEdit = view.findViewById(R.id.engine_edit_url);
        TextInputEditText headerEdit = view.findViewById(R.id.engine_edit_header);
        TextInputEditText paramEdit = view.findViewById(R.id.engine_edit_param);
        TextInputEditText noteEdit = view.findViewById(R.id.engine_edit_note);
        codeEdit.setText(engine.code);
        codeEdit.setEnabled(isNew);
        nameEdit.setText(engine.name);
        typeEdit.setText(engine.type);
        urlEdit.setText(engine.url);
        headerEdit.setText(engine.header);
        paramEdit.setText(engine.param);
        noteEdit.setText(engine.note);
        editor.extra = paramEdit;

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code) || (isNew && EngineRepository.getEngine(code) != null)) {
                codeEdit.setError(view.getContext().getString(R.string.engine_code_invalid));
                return;
            }
            engine.code = code;
            engine.name = nameEdit.getText().toString();
            engine.type = typeEdit.getText().toString();
            engine.url = urlEdit.getText().toString();
            engine.header = headerEdit.getText().toString();
            engine.param = paramEdit.getText().toString();
            engine.note = noteEdit.getText().toString();
            EngineRepository.engineCache.remove(code);
            ((CompletionListener) editor.tertiary).done();
            dialog.dismiss();
        });
    }
}
