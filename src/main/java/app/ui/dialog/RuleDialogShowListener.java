/*
 * Fills in one of three rule-editing dialogs once it is on screen and wires its buttons, choosing
 * the layout by an integer kind: 0 edits a ReplaceRule, 1 edits a RoleRule, and any other value
 * edits a RoleKey. Each branch looks up its views in the inflated layout, copies the rule's
 * current values into them, builds label/value lists for the drop-downs and binds them through
 * SupportUtils.bindPairAdapter. Values the user picks are kept in AtomicReference holders that the
 * drop-down callbacks write and the positive-button listener reads, so the save step sees the
 * latest choice. Saving, validation and dismissal are left to the listeners attached here.
 */
package app.ui.dialog;

import app.background.EngineRepository;
import app.language.RoleKey;
import app.language.RoleRules;
import app.selmevex.callback.MultiplexedCallback;
import app.replace.ReplaceManager;
import settings.AppSettings;
import app.speech.CompletionListener;
import app.speech.util.SpeakerHelper;
import app.tts.ui.ReplaceItemListener;
import app.ui.ModeSelectionListener;
import app.ui.RoleRuleSaveClickListener;
import app.ui.SpeakerSearchListener;
import app.zalvitra.NewVoiceClickListener;
import app.zalvitra.SpeakerSelectCallback;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.text.StringDecoder;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.fenvobex.selmevex.tts.role.RoleRule;
import org.fenvobex.selmevex.ui.common.PairItem;

import speech.resource.SupportUtils;

/**
 * The work is done in onShow because AlertDialog.getButton returns the buttons only after the
 * dialog has been created and shown; setting a click listener directly on a button also stops the
 * dialog from closing on its own, so the save listeners decide when to dismiss.
 */
public final class RuleDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final CompletionListener callback;
    /**
     * Cast in onShow according to kind: ReplaceRule for 0, RoleRule for 1, RoleKey otherwise; a
     * mismatched pair throws ClassCastException when the dialog shows.
     */
    public final Object item;
    public final Context context;
    public final View view;
    /**
     * Selects the branch in onShow; the second constructor fixes it at 0.
     */
    public final int kind;

    public RuleDialogShowListener(View view, Object item, Context context, AlertDialog dialog, CompletionListener callback, int kind) {
        this.kind = kind;
        this.view = view;
        this.item = item;
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Context localContext;
        View localView = view;
        Object localReplaceRule = item;
        // Each case returns after wiring, so no branch falls through into the next.
        switch (kind) {
            case 0: {
                localContext = context;
                TextInputEditText nameEdit = localView.findViewById(R.id.name_edit);
                TextInputEditText sourceEdit = localView.findViewById(R.id.source_edit);
                TextInputEditText targetEdit = localView.findViewById(R.id.target_edit);
                TextInputEditText editText1 = localView.findViewById(R.id.target_view_edit1);

                TextInputEditText editText2 = localView.findViewById(R.id.target_view_edit2);
                AutoCompleteTextView groupView = localView.findViewById(R.id.group_edit);
                CheckBox regexBox = localView.findViewById(R.id.regex_check);

                CheckBox activeBox = localView.findViewById(R.id.activate_check);
                // The rule's fields are only read here; RuleDoneClickListener writes the edited
                // values back into this same object.
                ReplaceRule originalRule = (ReplaceRule) localReplaceRule;
                nameEdit.setText(originalRule.name);
                sourceEdit.setText(originalRule.source);
                targetEdit.setText(originalRule.target);
                regexBox.setChecked(originalRule.regex);
                activeBox.setChecked(originalRule.activate);
                AppSettings appSettings = ReplaceManager.settings;
                Set<String> groups = ReplaceManager.groups;
                // Every known replace group becomes an item whose label and value are both the
                // group name, so the text shown is the text saved.
                ArrayList<PairItem> rawItems = new ArrayList<>(groups.size());
                for (String groupName : groups) {
                    PairItem item = new PairItem(groupName, groupName);
                    rawItems.add(item);
                }
                String currentGroup = originalRule.group;
                MultiplexedCallback adapterCallback = new app.selmevex.callback.MultiplexedCallback(groupView, 14);
                // The rule's current group is passed as the selection argument so an existing rule
                // opens on its own group.
                SupportUtils.bindPairAdapter(localContext, rawItems, currentGroup, groupView, adapterCallback);
                AlertDialog localAlertDialog = dialog;
                // -1 is DialogInterface.BUTTON_POSITIVE; its listener validates input and
                // dismisses only on success.
                localAlertDialog.getButton(-1).setOnClickListener(
                        new RuleDoneClickListener(nameEdit, sourceEdit, targetEdit, groupView, regexBox,
                                activeBox, localContext, originalRule, callback, dialog));
                // The checkbox listener and the text watcher below both call the same AppUtils
                // refresh, so the extra editors are recomputed on a toggle as well as on typing.
                regexBox.setOnClickListener(
                        new RegexCheckClickListener(localContext, sourceEdit, targetEdit, editText1, editText2, regexBox));
                RuleTextWatcher watcher = new RuleTextWatcher(localContext, sourceEdit, targetEdit, editText1, editText2, regexBox);
                sourceEdit.addTextChangedListener(watcher);
                targetEdit.addTextChangedListener(watcher);
                // The watcher is attached to source, target and the first extra editor; editText2
                // is only written by the refresh, not watched.
                editText1.addTextChangedListener(watcher);
                return;
            }
            case 1: {
                localContext = context;
                TextInputEditText ruleNameEdit = localView.findViewById(R.id.role_name_edit);
                TextInputEditText regexEdit = localView.findViewById(R.id.role_regex_edit);
                AutoCompleteTextView modeView = localView.findViewById(R.id.role_mode_edit);
                AutoCompleteTextView languageView = localView.findViewById(R.id.language_edit);
                AutoCompleteTextView speakerView = localView.findViewById(R.id.role_speaker_edit);
                AutoCompleteTextView optionView = localView.findViewById(R.id.role_option_edit);
                AutoCompleteTextView groupView = localView.findViewById(R.id.speaker_group_edit);
                CheckBox abstractBox = localView.findViewById(R.id.role_abstract_check);


                CheckBox activeBox = localView.findViewById(R.id.role_activate_check);
                CheckBox matchBeforeBox = localView.findViewById(R.id.role_match_before_check);
                CheckBox matchAfterBox = localView.findViewById(R.id.role_match_after_check);
                // The checkboxes are set from the RoleRule's flags first; the save listener reads
                // them back from these same views.
                RoleRule originalRule = (RoleRule) localReplaceRule;
                matchBeforeBox.setChecked(originalRule.matchBefore);
                matchAfterBox.setChecked(originalRule.matchAfter);
                activeBox.setChecked(originalRule.activate);
                abstractBox.setChecked(originalRule.isAbstract);

                // Holders start with the rule's stored mode and speaker id; ModeSelectionListener
                // and the speaker callback overwrite them, and RoleRuleSaveClickListener reads
                // them when the user saves.
                AtomicReference<Integer> modeRef = new AtomicReference(originalRule.mode);
                AtomicReference<String> speakerIdRef = new AtomicReference(originalRule.speakerId);
                // Starts empty and is shared by updateModeViews, ModeSelectionListener and the
                // save listener so all three use one holder.
                AtomicReference speakerRef = new AtomicReference(null);




                ruleNameEdit.setText(originalRule.name);
                regexEdit.setText(originalRule.regex);
                String regex = originalRule.regex;
                boolean isSegmentExtractionMode = false;
                // The regex counts as segment-extraction when it is non-empty and begins with the
                // string returned by codec.StringDecoder.decode; TextUtils.isEmpty also covers a
                // null regex, so startsWith is never reached on null.
                if (!TextUtils.isEmpty(regex) && regex.startsWith(codec.StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    isSegmentExtractionMode = true;
                }
                // Lays out the mode-dependent views before the mode drop-down is bound, so the
                // dialog opens in the state matching the stored rule.
                StringDecoder.updateModeViews(localView, isSegmentExtractionMode, localContext, originalRule, optionView, speakerRef, ruleNameEdit);

                // Mode values are the strings "0", "1" and "2", matching the integer modes stored
                // in the rule via String.valueOf.
                List<PairItem> modeItems = Arrays.asList(
                        new PairItem(localContext.getString(R.string.role_mode_items_match),
                                String.valueOf(0)),
                        new PairItem(localContext.getString(R.string.role_mode_items_extract),
                                String.valueOf(1)),
                        new PairItem(localContext.getString(R.string.role_mode_items_segment),
                                String.valueOf(2))
                );
                // A segment-extraction regex forces the drop-down to "1" whatever the stored mode
                // is; for example a rule with mode 2 and such a regex opens on the second item,
                // while modeRef still holds 2 until the user picks again.
                int selectedMode = isSegmentExtractionMode ? 1 : originalRule.mode;
                SupportUtils.bindPairAdapter(localContext, modeItems,
                        String.valueOf(selectedMode), modeView, new ModeSelectionListener(
                                modeRef, localView, localContext, originalRule, optionView, speakerRef, ruleNameEdit));
                // The speaker group decides which speaker list is offered and which engine entry
                // is preselected.
                String speakerGroup;
                // An empty or null speaker id leaves the group null, so no engine entry is
                // preselected.
                if (TextUtils.isEmpty(originalRule.speakerId)) {
                    speakerGroup = null;
                } else if (originalRule.speakerId.startsWith(codec.StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    speakerGroup = codec.StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    speakerGroup = SpeakerHelper.getSpeakerGroup(originalRule.speakerId);
                }
                // The speaker list is limited to the group just derived, with the stored speaker
                // id as the selection; picks go into speakerIdRef.
                SupportUtils.bindPairAdapter(localContext, SpeakerHelper.getSpeakerItems(speakerGroup), originalRule.speakerId, speakerView, new MultiplexedCallback(speakerIdRef, 24));
                WeakHashMap engines = EngineRepository.engineCache;
                List<Engine> engineList = EngineRepository.getAllEngines();
                ArrayList<PairItem> engineItems = new ArrayList<>();
                // One item per engine, pairing its name with its code, in the order getAllEngines
                // returns them.
                for (Engine engine : engineList) {
                    engineItems.add(new PairItem(engine.name, engine.code));
                }
                String allString = localContext.getString(R.string.all);
                String allCode = codec.StringDecoder.decode(new byte[]{}, new byte[]{});
                PairItem allItem = new PairItem(allString, allCode);
                // The catch-all entry is appended after every engine, so it is always last in the
                // list.
                engineItems.add(allItem);
                // Choosing an engine goes to SpeakerSearchListener, which gets speakerIdRef and
                // the speaker view so the speaker choice can follow the engine.
                SupportUtils.bindPairAdapter(localContext, engineItems, speakerGroup, languageView, new SpeakerSearchListener(localContext, speakerIdRef, speakerView));
                ArrayList speakerNames = RoleRules.matchAfterRules;
                Set<String> groupSet = RoleRules.groups;
                // Role groups are listed the same way as replace groups, with the name as both
                // label and value.
                ArrayList<PairItem> groupItems = new ArrayList<>(groupSet.size());
                for (String groupName : groupSet) {
                    groupItems.add(new PairItem(groupName, groupName));
                }
                String groupName = originalRule.group;
                MultiplexedCallback groupCallback = new MultiplexedCallback(groupView, 14);
                SupportUtils.bindPairAdapter(localContext, groupItems, groupName, groupView, groupCallback);
                AlertDialog localAlertDialog = dialog;
                // -3 is DialogInterface.BUTTON_NEUTRAL; its listener receives the four checkboxes
                // and the value 2.
                View neutralButton = localAlertDialog.getButton(-3);
                neutralButton.setOnClickListener(new ReplaceItemListener(matchBeforeBox, matchAfterBox, activeBox, abstractBox, 2));
                View positiveButton = localAlertDialog.getButton(-1);
                // The save listener takes the views, the holders and the original rule, so every
                // value is read only at click time.
                positiveButton.setOnClickListener(
                        new RoleRuleSaveClickListener(ruleNameEdit, regexEdit, speakerIdRef, speakerView, groupView, modeRef, matchBeforeBox, matchAfterBox, abstractBox, activeBox, localContext, speakerRef, originalRule, callback, dialog));
                return;
            }
            default: {
                localContext = context;
                AutoCompleteTextView groupView = localView.findViewById(R.id.role_abstract_egm_add_group_edit);
                AutoCompleteTextView speakerView = localView.findViewById(R.id.role_abstract_egm_add_speaker_edit);
                TextInputEditText nameEdit = localView.findViewById(R.id.role_abstract_egm_add_name_edit);
                AutoCompleteTextView engineView = localView.findViewById(R.id.role_abstract_egm_add_engine_edit);
                // The third layout edits a RoleKey: its name, its abstract group and its speaker
                // tag.
                RoleKey roleKey = (RoleKey) localReplaceRule;
                nameEdit.setText(roleKey.name);
                // Offered groups are the abstract role-rule names from RoleRules, each with the
                // name as both label and value.
                ArrayList<String> groups = RoleRules.getAbstractRuleNames();
                ArrayList<PairItem> groupItems = new ArrayList<>(groups.size());
                for (String item : groups) {
                    PairItem pairItem = new PairItem(item, item);
                    groupItems.add(pairItem);
                }
                // Here the speaker group is always looked up from the tag, without the empty or
                // prefix checks used in the RoleRule branch.
                String speakerGroup = SpeakerHelper.getSpeakerGroup(roleKey.tag);
                // Shared by the speaker drop-down, the engine listener, the group callback and the
                // save listener, so a change made in any of them reaches the save.
                AtomicReference<String> speakerTagRef = new AtomicReference(roleKey.tag);
                ArrayList<PairItem> rawItems = SpeakerHelper.getSpeakerItems(speakerGroup);
                String currentTag = roleKey.tag;
                MultiplexedCallback tagCallback = new MultiplexedCallback(speakerTagRef, 24);
                SupportUtils.bindPairAdapter(localContext, rawItems, currentTag, speakerView, tagCallback);
                // This SpeakerSearchListener overload gets the tag holder and the value 1, unlike
                // the RoleRule branch's overload.
                SupportUtils.bindPairAdapter(localContext, EngineRepository.getEngineItems(), speakerGroup, engineView, new SpeakerSearchListener(speakerTagRef, localContext, speakerView, 1));
                AtomicReference<String> groupRef = new AtomicReference(roleKey.group);
                // Changing the group goes to SpeakerSelectCallback, which also receives the engine
                // and speaker views and the tag holder, and stores the pick in groupRef.
                SupportUtils.bindPairAdapter(localContext, groupItems, roleKey.group, groupView, new SpeakerSelectCallback(groupRef, roleKey, engineView, localContext, speakerView, speakerTagRef));
                AlertDialog localAlertDialog = dialog;
                View positiveButton = localAlertDialog.getButton(-1);
                // The save listener reads groupRef and speakerTagRef when clicked, not the values
                // captured here.
                positiveButton.setOnClickListener(new NewVoiceClickListener(groupRef, speakerTagRef, nameEdit, localContext, roleKey, callback, dialog));
                return;
            }
        }
    }

    /**
     * Convenience constructor for the replace-rule dialog: it fixes kind at 0 and takes the dialog
     * before the context, the reverse of the general constructor.
     */
    public RuleDialogShowListener(View view, ReplaceRule item, AlertDialog dialog, Context context, CompletionListener callback) {
        this.kind = 0;
        this.view = view;
        this.item = item;
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }
}
