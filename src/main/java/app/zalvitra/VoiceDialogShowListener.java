/*
 * Sets up the voice edit dialog once it is shown: it fills the group, speaker and engine pickers
 * and takes over the positive button. Two AtomicReferences, seeded from the edited VoiceItem,
 * carry the chosen group and voice value. The picker callbacks receive them and the save listener
 * reads them, so they link the pickers to the save step. A new item starts with no engine group,
 * while an existing one derives it from its stored voice value.
 */
package app.zalvitra;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.role.VoiceItem;
import org.fenvobex.selmevex.ui.common.PairItem;

import app.selmevex.callback.MultiplexedCallback;
import app.background.EngineRepository;
import androidx.appcompat.app.AlertDialog;
import app.language.RoleRules;
import speech.resource.SupportUtils;
import app.speech.util.SpeakerHelper;
import app.speech.CompletionListener;
import app.ui.SpeakerSearchListener;

public final class VoiceDialogShowListener implements DialogInterface.OnShowListener {
    public final String originalValue;
    public final AlertDialog dialog;
    public final Context context;
    public final View dialogView;
    public final VoiceItem item;
    public final CompletionListener listener;
    public final boolean isNew;

    public VoiceDialogShowListener(View view, VoiceItem item, Context context,
                            boolean isNew, AlertDialog dialog, String originValue,
                            CompletionListener listener) {
        dialogView = view;
        this.item = item;
        this.context = context;
        this.isNew = isNew;
        this.dialog = dialog;
        originalValue = originValue;
        this.listener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes", "Convert2Diamond"})
    @Override
    public void onShow(DialogInterface dialogInterface) {

        View v = dialogView;
        AutoCompleteTextView groupSpin = v.findViewById(R.id.spinner_group);
        AutoCompleteTextView speakerSpin = v.findViewById(R.id.spinner_voice);
        AutoCompleteTextView engineSpin = v.findViewById(R.id.spinner_engine);

        // Each abstract rule name becomes a PairItem that uses the name as both of its fields.
        ArrayList names = RoleRules.getAbstractRuleNames();
        ArrayList groupItems = new ArrayList<PairItem>(names.size());
        for (var item : (ArrayList<String>) names) {
            groupItems.add(new PairItem(item, item));
        }

        AtomicReference<String> groupRef = new AtomicReference<>(item.group);
        MultiplexedCallback onGroupSelectChanged = new MultiplexedCallback(groupRef, 24);

        Context c = context;
        SupportUtils.bindPairAdapter(c, groupItems, item.group, groupSpin, onGroupSelectChanged);



        // For an existing item the engine group comes from its voice value, so the speaker list
        // and the engine picker open on that voice's engine; for a new item null is passed to
        // both.
        String currentLang = isNew ? null : SpeakerHelper.getSpeakerGroup(item.value);
        AtomicReference<String> voiceValueRef = new AtomicReference<>(item.value);
        ArrayList speakerItems = SpeakerHelper.getSpeakerItems(currentLang);
        var onSpeakerSelectChanged = new MultiplexedCallback(voiceValueRef, 24);
        SupportUtils.bindPairAdapter(c, speakerItems, item.value,
                speakerSpin, onSpeakerSelectChanged);



        // The engine picker's listener gets voiceValueRef and the speaker picker, so changing the
        // engine can reach the speaker selection.
        var onVoiceLangSelectChanged = new SpeakerSearchListener(voiceValueRef, c,
                speakerSpin, 2);
        SupportUtils.bindPairAdapter(c, EngineRepository.getEngineItems(),
                currentLang, engineSpin, onVoiceLangSelectChanged);

        AlertDialog d = dialog;
        // getButton returns the button only after the dialog is shown, which is why this wiring
        // lives in onShow. A listener set directly on the button replaces the default one, so the
        // dialog stays open until VoiceSaveClickListener dismisses it on success.
        View btnSubmit = d.getButton(DialogInterface.BUTTON_POSITIVE);
        String orgValue = originalValue;
        var onValueSubmit = new VoiceSaveClickListener(
                groupRef, voiceValueRef, speakerSpin, c, orgValue, item, listener, d);
        btnSubmit.setOnClickListener(onValueSubmit);
    }
}
