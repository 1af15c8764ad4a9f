/*
 * Validates the speaker-editor form when the positive button is clicked. If every check passes, it
 * either creates a new Speaker or updates the one being edited, hands the result to the consumer
 * and closes the dialog. The inputs and dropdown holders are the same objects
 * SpeakerEditorShowListener filled, so their content is read at click time. Checks run in a fixed
 * order; the first failure shows one toast and returns, leaving the dialog open, and only the full
 * success path dismisses it. Whether a speaker is new comes from the shared isNew flag, not from
 * the speaker itself.
 */
package org.fenvobex.selmevex.ui.main.dialog;

import codec.StringDecoder;
import app.util.StringHelper;

import app.tts.TtsSettingsRepository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;

import paths.PathJoiner;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;


import org.fenvobex.selmevex.db.AppDatabase;
import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.ExtendUI;

import speech.resource.SupportUtils;

import app.speech.SpeakerConsumer;

import app.log.AppUtils;

import app.speech.util.SpeakerHelper;


public final class SpeakerSaveListener implements View.OnClickListener {
    public final Context context;
    public final SpeakerConsumer consumer;
    public final AlertDialog dialog;
    /**
     * Read at click time, not at construction, so any change made through the shared flag before
     * the click decides between create and update.
     */
    public final AtomicBoolean isNew;
    public final EditText nameText;
    public final EditText codeText;
    /**
     * Holds a dropdown choice as a string. The holder may contain any text, which is why it is
     * pattern-checked before parsing.
     */
    public final AtomicReference genderRef;
    public final EditText speedText;
    public final EditText volumeText;
    public final AtomicReference typeRef;
    public final EditText pitchText;
    public final EditText avatarText;
    public final EditText descText;
    public final EditText paramText;
    public final EditText localeText;
    public final EditText extendUiText;
    public final EditText noteText;
    /**
     * Speaker passed into the dialog. In create mode it supplies the group and type used for the
     * duplicate key and the group of the new speaker; in update mode it is changed in place.
     */
    public final Speaker speaker;
    public final AtomicReference sampleRateRef;

    public SpeakerSaveListener(EditText nameText, EditText codeText, AtomicReference genderRef, AtomicReference typeRef, EditText speedText, EditText volumeText, EditText pitchText, EditText avatarText, EditText descText, EditText paramText, EditText localeText, AtomicReference sampleRateRef, EditText noteText, EditText extendUiText, Context context, AtomicBoolean isNew, Speaker speaker, SpeakerConsumer speakerConsumer, AlertDialog dialog) {
        this.nameText = nameText;
        this.codeText = codeText;
        this.genderRef = genderRef;
        this.typeRef = typeRef;
        this.speedText = speedText;
        this.volumeText = volumeText;
        this.pitchText = pitchText;
        this.avatarText = avatarText;
        this.descText = descText;
        this.paramText = paramText;
        this.localeText = localeText;
        this.sampleRateRef = sampleRateRef;
        this.noteText = noteText;
        this.extendUiText = extendUiText;
        this.context = context;
        this.isNew = isNew;
        this.speaker = speaker;
        this.consumer = speakerConsumer;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every value is read up front as text; nothing is parsed until all checks have passed.
        String name = this.nameText.getText().toString();
        String code = this.codeText.getText().toString();
        String gender = (String) this.genderRef.get();
        String type = (String) this.typeRef.get();
        String speed = this.speedText.getText().toString();
        String volume = this.volumeText.getText().toString();
        String pitch = this.pitchText.getText().toString();
        String avatar = this.avatarText.getText().toString();
        String desc = this.descText.getText().toString();
        String param = this.paramText.getText().toString();
        String localeCode = this.localeText.getText().toString();
        String sampleRate = (String) this.sampleRateRef.get();
        String note = this.noteText.getText().toString();
        String extendUI = this.extendUiText.getText().toString();
        // messageId carries the chosen error across branches. Gender, type, speed and volume
        // failures end at the toast near the end of the code-pattern branch, while sample-rate and
        // avatar failures end at the earlier one, so moving a branch changes which toast site it
        // reaches.
        int messageId = 2131886411;
        if (name.isEmpty()) {
            Context context = this.context;
            StringHelper.showToast(context, messageId, context, 0);
            return;
        }
        if (code.isEmpty()) {
            Context context = this.context;
            StringHelper.showToast(context, 2131886362, context, 0);
            return;
        }
        // A code that does not match this pattern skips every later check and ends at the final
        // toast.
        if (code.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // a new or changed code must not already be taken by another speaker
            if (this.isNew.get() || !this.speaker.code.equals(code)) {
                // The duplicate key is the group, a separator, then the code, plus a second
                // separator and the type when the type is not 0. For example, group "g", code "c"
                // and type 3 give "g" + separator + "c" + separator + "3". The key uses the
                // passed-in speaker's type, not the type chosen in the form.
                StringBuilder keyBuilder = new StringBuilder().append(this.speaker.group).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String codePart = this.speaker.type == 0 ? code : app.util.StringBuilderFactory.create(code).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.speaker.type).toString();
                String key = keyBuilder.append(codePart).toString();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // Any stored row with this key blocks the save. An unchanged code on an existing
                // speaker never reaches this lookup.
                boolean exists = AppContext.getSpeakerDao().findById(key) != null;
                int existsMessageId = 2131886363;
                if (exists) {
                    Context context = this.context;
                    StringHelper.showToast(context, existsMessageId, context, 0);
                    return;
                }
            }
            // Pitch is parsed only if it matches the pattern; otherwise -1 is used, which the
            // range check below rejects.
            float pitchValue = pitch.matches(StringDecoder.decode(new byte[]{}, new byte[]{})) ? Float.parseFloat(pitch) : -1.0f;
            if (!gender.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                messageId = 2131886391;
            } else if (!type.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                messageId = 2131886466;
            } else if (!speed.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                messageId = 2131886458;
            } else {
                if (volume.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // Pitch must lie between 0.1 and 2.0. The float is widened to double for the
                    // lower bound; an entered "0.1" passes because 0.1f is slightly above 0.1d,
                    // and "2.0" passes too.
                    if (!pitch.matches(StringDecoder.decode(new byte[]{}, new byte[]{})) || pitchValue < 0.1d || pitchValue > 2.0f) {
                        Context context = this.context;
                        StringHelper.showToast(context, 2131886428, context, 0);
                        return;
                    }
                    if (!sampleRate.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        messageId = 2131886438;
                    } else {
                        // An empty locale is allowed and skips this check.
                        if (!TextUtils.isEmpty(localeCode)) {
                            boolean validLocale = false;
                            if (!TextUtils.isEmpty(localeCode)) {
                                // The text is split into language and country. With fewer than two
                                // parts, parts[1] throws, and Locale's ISO3 lookups throw for
                                // unknown codes; either exception is caught and leaves validLocale
                                // false.
                                String[] parts = localeCode.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                try {
                                    Locale locale = new Locale(parts[0], parts[1]);
                                    validLocale = !TextUtils.isEmpty(locale.getISO3Language() + locale.getISO3Country());
                                } catch (Exception ignored) {
                                }
                            }
                            if (!validLocale) {
                                messageId = 2131886402;
                                Context context = this.context;
                                StringHelper.showToast(context, messageId, context, 0);
                                return;
                            }
                        }
                        // The avatar is checked as a file relative to a directory built from the
                        // context and the speaker's group. An empty avatar skips the file check.
                        StringBuilder pathBuilder = new StringBuilder();
                        StringHelper.appendPath(new byte[]{}, new byte[]{}, this.context, pathBuilder);
                        StringBuilder groupBuilder = pathBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.speaker.group);
                        String groupDir = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, groupBuilder);
                        if (!avatar.isEmpty() && !new File(PathJoiner.join(groupDir, avatar)).exists()) {
                            messageId = 2131886354;
                        } else {
                            // Extend-UI JSON is parsed only to test its syntax and the result is
                            // discarded. This plain Gson has no naming policy, unlike the one used
                            // to build the rows.
                            if (!TextUtils.isEmpty(extendUI)) {
                                try {
                                    new Gson().fromJson(extendUI, new TypeToken<List<ExtendUI>>() {}.getType());
                                } catch (JsonSyntaxException e) {
                                    Toast.makeText(this.context, this.context.getString(2131886384, e.toString()), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // Create mode builds a fresh Speaker. The parse calls below rely on
                            // the earlier pattern checks, because no try block guards them.
                            if (this.isNew.get()) {
                                Speaker speaker = new Speaker();
                                speaker.name = name;
                                speaker.code = code;
                                speaker.gender = Short.parseShort(gender);
                                speaker.type = Short.parseShort(type);
                                speaker.speed = Float.parseFloat(speed);
                                speaker.volume = Float.parseFloat(volume);
                                speaker.pitch = Float.parseFloat(pitch);
                                speaker.avatar = avatar;
                                speaker.desc = desc;
                                speaker.param = param;
                                speaker.locale = AppUtils.resolveLanguage(localeCode, name);
                                speaker.sampleRate = Integer.parseInt(sampleRate);
                                speaker.note = note;
                                speaker.extendUI = extendUI;
                                // The new speaker inherits the group of the speaker passed in.
                                speaker.group = this.speaker.group;
                                // The id is computed only after every field is set, since the
                                // whole object is passed in, and normalization runs after that.
                                speaker.id = SpeakerHelper.buildSpeakerKey(speaker);
                                app.common.util.AppUtils.Companion.normalizeSpeakerParam(speaker);
                                // The new speaker is handed to the consumer, whereas the update
                                // path passes null.
                                this.consumer.handle(speaker);
                                Toast.makeText(this.context, this.context.getString(2131886347, speaker.name), Toast.LENGTH_SHORT).show();
                            } else {
                                // Update mode overwrites the passed-in speaker in place, so
                                // anything holding this object sees the change. Its id is then
                                // recomputed from the new values.
                                this.speaker.code = code;
                                this.speaker.name = name;
                                this.speaker.gender = Short.parseShort(gender);
                                this.speaker.type = Short.parseShort(type);
                                this.speaker.speed = Float.parseFloat(speed);
                                this.speaker.volume = Float.parseFloat(volume);
                                this.speaker.pitch = Float.parseFloat(pitch);
                                this.speaker.avatar = avatar;
                                this.speaker.desc = desc;
                                this.speaker.param = param;
                                this.speaker.locale = AppUtils.resolveLanguage(localeCode, name);
                                this.speaker.note = note;
                                this.speaker.extendUI = extendUI;
                                this.speaker.sampleRate = Integer.parseInt(sampleRate);
                                this.speaker.id = SpeakerHelper.buildSpeakerKey(this.speaker);
                                app.common.util.AppUtils.Companion.normalizeSpeakerParam(this.speaker);
                                // null is passed here because the edited object was changed in
                                // place rather than replaced.
                                this.consumer.handle(null);
                                Toast.makeText(this.context, this.context.getString(2131886467, this.speaker.name), Toast.LENGTH_SHORT).show();
                            }
                            // Dismissing only here keeps the dialog open after every failed check
                            // above.
                            this.dialog.dismiss();
                            return;
                        }
                    }
                    Context context = this.context;
                    StringHelper.showToast(context, messageId, context, 0);
                    return;
                }
                // Reached when volume does not match its pattern.
                messageId = 2131886472;
            }
            Context context = this.context;
            StringHelper.showToast(context, messageId, context, 0);
            return;
        }
        // Reached only when the code fails its pattern check.
        Context context = this.context;
        StringHelper.showToast(context, 2131886364, context, 0);
    }
}
