/*
 * Validates the new-voice dialog's input when its button is clicked and, if the input is valid,
 * fills a RoleKey from it. The group and voice id come from AtomicReferences shared with the
 * dialog's pickers, and the name comes from the text field. Checks run in the order name, group,
 * voice, and the first failure shows its string resource in a short toast while the dialog stays
 * open. On success the speaker's short name is looked up and the key is filled; the callback runs
 * and only then is the dialog dismissed.
 */
package app.zalvitra;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

import java.util.concurrent.atomic.AtomicReference;

import org.fenvobex.selmevex.tts.speaker.Speaker;

import androidx.appcompat.app.AlertDialog;

import org.fenvobex.selmevex.AppContext;

import app.speech.CompletionListener;
import app.language.RoleKey;

public final class NewVoiceClickListener implements View.OnClickListener {

    public final AtomicReference groupRef;
    public final AtomicReference valueRef;
    public final Context context;
    public final TextInputEditText nameInput;
    public final RoleKey key;
    public final AlertDialog dialog;
    public final CompletionListener callback;

    public NewVoiceClickListener(AtomicReference gr, AtomicReference vr,
                          TextInputEditText nameInput, Context context,
                          RoleKey key, CompletionListener callback, AlertDialog dialog) {
        groupRef = gr;
        valueRef = vr;
        this.nameInput = nameInput;
        this.context = context;
        this.key = key;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        var group = (String) groupRef.get();
        var voiceValue = (String) valueRef.get();
        var name = nameInput.getText().toString();

        int msgId;
        if (TextUtils.isEmpty(name)) {
            msgId = 2131886411;
        } else if (TextUtils.isEmpty(group)) {
            msgId = 2131886392;
        } else if (!TextUtils.isEmpty(voiceValue)) {
            String voiceText;
            // A voice id with no matching speaker still succeeds, with a decoded fallback stored
            // as the display text.
            Speaker speaker = AppContext.getSpeakerDao().findById(voiceValue);
            if (speaker != null) {
                voiceText = speaker.getShortName();
            } else {
                voiceText = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            // tag keeps the raw speaker id from valueRef, while param holds the display text
            // derived from it.
            key.group = group;
            key.name = name;
            key.param = voiceText;
            key.tag = voiceValue;

            callback.done();
            dialog.dismiss();
            return;
        } else {
            msgId = 2131886469;
        }
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }
}
