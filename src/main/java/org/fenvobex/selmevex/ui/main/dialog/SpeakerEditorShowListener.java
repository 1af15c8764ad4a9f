/*
 * Fills a speaker-editing dialog's form from a Speaker when the dialog appears, then wires the
 * dialog's buttons. onShow copies the speaker's fields into text inputs and binds three dropdowns
 * whose chosen values live in AtomicReference holders. When the speaker carries extend-UI JSON, it
 * also builds one dropdown row per named entry. It then hands the same inputs, holders and a
 * shared new-or-existing flag to SpeakerSaveListener for the positive button and to
 * ReplaceItemListener for the neutral one. All of this needs the dialog to be showing, because
 * AlertDialog buttons are only available once it has been shown.
 */
package org.fenvobex.selmevex.ui.main.dialog;

import codec.StringDecoder;

import app.selmevex.callback.MultiplexedCallback;

import speech.tts.ItemClickListener;


import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.collect.Lists;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.util3.WrappedDelegate;

import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.ExtendUI;
import org.fenvobex.selmevex.ui.common.PairItem;

import speech.resource.SupportUtils;

import app.speech.SpeakerConsumer;

import app.store.ActionClickListener;

import app.tts.ui.ReplaceItemListener;

public final class SpeakerEditorShowListener implements DialogInterface.OnShowListener {
    public final Context context;
    /**
     * Receiver of the saved result, passed through unchanged to SpeakerSaveListener.
     */
    public final SpeakerConsumer consumer;
    /**
     * Dialog whose buttons onShow rewires; it is also handed to the save listener so that listener
     * can dismiss it after a successful save.
     */
    public final AlertDialog dialog;
    /**
     * Content view of the dialog; every findViewById in onShow searches it, so it must be the
     * inflated editor layout.
     */
    public final View view;
    /**
     * Speaker shown in the form. An empty id marks it as new, and an empty code changes which
     * option rows are shown.
     */
    public final Speaker speaker;

    public SpeakerEditorShowListener(View view, Speaker speaker, Context context, AlertDialog dialog, SpeakerConsumer speakerConsumer) {
        this.view = view;
        this.speaker = speaker;
        this.context = context;
        this.dialog = dialog;
        this.consumer = speakerConsumer;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // Each input is looked up once. The same EditText objects are later given to
        // SpeakerSaveListener, which reads their text at click time, so edits made after this
        // point are what gets saved.
        EditText nameText = (EditText) this.view.findViewById(2131296467);
        EditText codeText = (EditText) this.view.findViewById(2131296459);
        AutoCompleteTextView genderView = (AutoCompleteTextView) this.view.findViewById(2131296464);
        AutoCompleteTextView typeView = (AutoCompleteTextView) this.view.findViewById(2131296477);
        EditText speedText = (EditText) this.view.findViewById(2131296475);
        EditText volumeText = (EditText) this.view.findViewById(2131296478);
        EditText pitchText = (EditText) this.view.findViewById(2131296472);
        EditText avatarText = (EditText) this.view.findViewById(2131296458);
        EditText descText = (EditText) this.view.findViewById(2131296461);
        EditText paramText = (EditText) this.view.findViewById(2131296470);
        EditText localeText = (EditText) this.view.findViewById(2131296465);
        AutoCompleteTextView sampleRateView = (AutoCompleteTextView) this.view.findViewById(2131296474);
        EditText noteText = (EditText) this.view.findViewById(2131296468);
        EditText extendUiText = (EditText) this.view.findViewById(2131296462);
        nameText.setText(this.speaker.name);
        codeText.setText(this.speaker.code);
        // Numeric fields are shown in their String.valueOf form (a speed of 1.0f appears as "1.0")
        // and must be parsed back on save.
        speedText.setText(String.valueOf(this.speaker.speed));
        volumeText.setText(String.valueOf(this.speaker.volume));
        pitchText.setText(String.valueOf(this.speaker.pitch));
        avatarText.setText(this.speaker.avatar);
        descText.setText(this.speaker.desc);
        paramText.setText(this.speaker.param);
        localeText.setText(this.speaker.locale);
        noteText.setText(this.speaker.note);
        extendUiText.setText(this.speaker.extendUI);
        // The dropdown choice is kept in a holder rather than read from the view. The same
        // AtomicReference goes to the adapter callback and to SpeakerSaveListener, and it starts
        // as the speaker's current gender as text, so an untouched dropdown saves the old value.
        AtomicReference genderRef = new AtomicReference(String.valueOf(this.speaker.gender));
        Context context = this.context;
        SupportUtils.bindPairAdapter(context, Lists.newArrayList(new PairItem(context.getString(2131886278), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(this.context.getString(2131886309), StringDecoder.decode(new byte[]{}, new byte[]{}))), (String) genderRef.get(), genderView, new MultiplexedCallback(genderRef, 24));
        // Type uses the same holder pattern. Its option labels below are built by prefixing one
        // shared label string to each suffix.
        AtomicReference typeRef = new AtomicReference(String.valueOf(this.speaker.type));
        String typeLabel = context.getString(2131886559);
        List typeItems = Lists.newArrayList(new PairItem(context.getString(2131886558), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(typeLabel + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(typeLabel + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(typeLabel + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(typeLabel + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(typeLabel + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        SupportUtils.bindPairAdapter(context, typeItems, (String) typeRef.get(), typeView, new WrappedDelegate(typeRef));
        // Sample rate uses the holder pattern too, starting from the speaker's current rate as
        // text; SpeakerSaveListener later checks this text and parses it with Integer.parseInt.
        AtomicReference sampleRateRef = new AtomicReference(String.valueOf(this.speaker.sampleRate));
        SupportUtils.bindPairAdapter(context, Lists.newArrayList(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))), (String) sampleRateRef.get(), sampleRateView, new MultiplexedCallback(sampleRateRef, 24));
        // Extra rows are built only when the speaker has extend-UI JSON; an empty or null value
        // leaves the container untouched.
        if (!TextUtils.isEmpty(this.speaker.extendUI)) {
            String extendUiJson = this.speaker.extendUI;
            // One callback object wraps the raw JSON field and is shared by every generated row.
            MultiplexedCallback multiplexedCallback = new MultiplexedCallback(extendUiText, 25);
            LinearLayout linearLayout = (LinearLayout) this.view.findViewById(2131296451);
            // This Gson maps lower_case_with_underscores JSON keys to the ExtendUI fields and
            // leaves HTML characters unescaped. The same instance is also given to each row's
            // listener.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            Gson gson = gsonBuilder.create();
            try {
                List<ExtendUI> list = (List) gson.fromJson(extendUiJson, new TypeToken<List<ExtendUI>>() {}.getType());
                for (ExtendUI extendUI : list) {
                    // Entries that are null or have no name are skipped, since the name is the
                    // only label a row gets.
                    if (extendUI != null && !TextUtils.isEmpty(extendUI.name)) {
                        // The row is inflated without a parent, so its layout params come from the
                        // later addView into the container.
                        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(2131492948, (ViewGroup) null);
                        ((TextInputLayout) itemLayout.findViewById(2131296876)).setHint(extendUI.name);
                        AutoCompleteTextView candidateView = (AutoCompleteTextView) itemLayout.findViewById(2131296877);
                        // Each row's dropdown lists the entry's candidate map as pairs and
                        // preselects its current value. The listener receives the entry, the
                        // shared callback, the Gson and the whole parsed list.
                        SupportUtils.bindPairAdapter(context, PairItem.map2PairList(extendUI.candidate), extendUI.value, candidateView, new ActionClickListener(extendUI, multiplexedCallback, gson, list, 6));
                        linearLayout.addView(itemLayout);
                    }
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON shows a toast with the parser message and adds no rows. The
                // dialog still opens and the raw text stays editable.
                Toast.makeText(context, context.getString(2131886384, e.toString()), Toast.LENGTH_SHORT).show();
            }
        }
        settings.AppSettings appSettings = settings.AppSettings.instance;
        // With no code, all three optional rows are shown. Otherwise each row is hidden (GONE, 8)
        // or shown (VISIBLE, 0) according to one app setting.
        if (TextUtils.isEmpty(this.speaker.code)) {
            this.view.findViewById(2131296463).setVisibility(View.VISIBLE);
            this.view.findViewById(2131296471).setVisibility(View.VISIBLE);
            this.view.findViewById(2131296469).setVisibility(View.VISIBLE);
        } else {
            this.view.findViewById(2131296463).setVisibility(appSettings.firstRun ? 8 : 0);
            this.view.findViewById(2131296471).setVisibility(appSettings.showTray ? 8 : 0);
            this.view.findViewById(2131296469).setVisibility(appSettings.autoPlay ? 8 : 0);
        }
        AlertDialog dialog = this.dialog;
        // -1 and -3 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEUTRAL. Setting listeners
        // directly on the buttons replaces AlertDialog's default handling, so the dialog stays
        // open until the save listener dismisses it, which keeps the form on screen after a
        // validation failure.
        View positiveButton = dialog.getButton(-1);
        // The neutral-button handler and the save handler receive this same AtomicBoolean, so the
        // save path sees whatever state it holds at click time.
        AtomicBoolean isNew = new AtomicBoolean(TextUtils.isEmpty(this.speaker.id));
        View neutralButton = dialog.getButton(-3);
        ReplaceItemListener replaceItemListener = new ReplaceItemListener(isNew, nameText, context, this.view, 4);
        neutralButton.setOnClickListener(replaceItemListener);
        SpeakerConsumer speakerConsumer = this.consumer;
        // Argument order must match SpeakerSaveListener's constructor exactly. Several parameters
        // share a type, so a swap still compiles but saves values into the wrong fields.
        positiveButton.setOnClickListener(new SpeakerSaveListener(nameText, codeText, genderRef, typeRef, speedText, volumeText, pitchText, avatarText, descText, paramText, localeText, sampleRateRef, noteText, extendUiText, context, isNew, this.speaker, speakerConsumer, dialog));
        // A separate view in the layout gets its own listener, bound to the current speaker.
        this.view.findViewById(2131296849).setOnClickListener(new ItemClickListener(7, this.context, this.speaker));
    }
}
