package pinyin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.speech.CompletionListener;
import app.zalvitra.VoiceDialogShowListener;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.role.VoiceItem;

/** The voice-pool item editor (group, engine, voice). */
public final class ColumnLookup {

    private ColumnLookup() {
    }

    /** Opens the editor for item; VoiceDialogShowListener fills it and saves into item, then calls listener. */
    public static void showVoiceDialog(Context context, VoiceItem item, CompletionListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_item, null);
        boolean isNew = TextUtils.isEmpty(item.value);
        String title = TextUtils.isEmpty(item.name) ? context.getString(R.string.text_blank) : item.name;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.DialogTheme);
        builder.setTitle(context.getString(R.string.label_template, title));
        builder.setView(view);
        builder.setPositiveButton(context.getString(R.string.text_ok), null);
        builder.setNegativeButton(context.getString(R.string.text_cancel), null);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setOnShowListener(new VoiceDialogShowListener(view, item, context, isNew, dialog, item.value, listener));
        dialog.show();
    }
}
