/*
 * Validates and applies edits from the voice dialog's positive button. The group and voice value
 * are read from AtomicReferences shared with the dialog's pickers, and the display name from the
 * speaker field. A missing group, a missing voice or a clash with another stored entry shows a
 * short toast and keeps the dialog open. On success the VoiceItem is changed in place, the
 * listener runs and the dialog closes.
 */
package app.zalvitra;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicReference;

import org.fenvobex.selmevex.tts.role.VoiceItem;

import androidx.appcompat.app.AlertDialog;
import app.language.VoiceManager;
import app.speech.CompletionListener;

public final class VoiceSaveClickListener implements View.OnClickListener {

    public final AtomicReference groupRef;
    public final AtomicReference valueRef;
    public final Context context;
    public final VoiceItem item;
    public final AlertDialog dialog;
    public final AutoCompleteTextView valueInput;
    public final CompletionListener listener;
    public final String originalValue;

    public VoiceSaveClickListener(AtomicReference groupRef, AtomicReference valueRef,
                           AutoCompleteTextView input, Context context,
                           String originalValue, VoiceItem item,
                           CompletionListener listener, AlertDialog dialog) {
        this.groupRef = groupRef;
        this.valueRef = valueRef;
        valueInput = input;
        this.context = context;
        this.originalValue = originalValue;
        this.item = item;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        var group = (String) groupRef.get();
        var voiceValue = (String) valueRef.get();
        var voiceName = valueInput.getText().toString();

        int msgId;
        if (TextUtils.isEmpty(group)) {
            msgId = 2131886392;
        } else if (!TextUtils.isEmpty(voiceValue)) {
            // The duplicate check is skipped when the value is unchanged, so re-saving an item
            // with its original value never collides with itself. Otherwise group, a decoded
            // string and the value form the key checked in VoiceManager.
            if (!voiceValue.equals(originalValue)
                    && VoiceManager.isStored(new StringBuilder(group)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(voiceValue)
                            .toString())) {
                msgId = 2131886470;
            } else {
                // The item is mutated in place, so the caller sees the edit through the same
                // object once done runs.
                item.group = group;
                item.name = voiceName;
                item.value = voiceValue;
                listener.done();
                dialog.dismiss();
                return;
            }
        } else {
            msgId = 2131886469;
        }
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }
}
