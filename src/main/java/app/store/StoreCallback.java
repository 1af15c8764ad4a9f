/*
 * Bundles several unrelated UI and engine callbacks into one class that carries a kind code and
 * three untyped references. Each interface method casts owner, first and second to the types its
 * own caller supplied (a fragment and an accessibility manager, a settings fragment and
 * preference, an activity and a ConstraintSet with its layout, an adapter and engine, a language
 * list, or a TTS session with its output callback and completion flag). Only onClose reads kind;
 * every other method assumes the constructor was given the objects its role expects, and a
 * mismatch surfaces as a ClassCastException when that method is called.
 */
package app.store;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.preference.Preference;
import androidx.preference.EditTextPreference;
import androidx.recyclerview.widget.RecyclerView;

import settings.AppSettings;
import app.background.EngineRepository;
import app.bridge.Dispatcher;
import app.language.RoleResolver;
import app.speech.CompletionListener;
import app.speech.SynthesisCallback2;
import app.ui.engines.EngineListAdapter;
import app.ui.engines.EngineViewHolder;
import app.view.SelectionListener;
import app.zalvitra.VoiceListFragment;
import app.widget.PageListener;

import com.google.android.material.textfield.TextInputEditText;
import com.xiaomi.ai.local.JniTts;
import com.xiaomi.ai.local.LocalTtsEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.ui.common.PairItem;
import org.fenvobex.selmevex.ui.replace.ReplaceActivity;
import org.fenvobex.selmevex.ui.role.RoleActivity;
import org.fenvobex.selmevex.ui.setting.SettingActivity;
import org.fenvobex.selmevex.ui.zalvitra.ZalviTraActivity;

public final class StoreCallback implements CompletionListener,
        SelectionListener, Preference.OnPreferenceChangeListener, PageListener, SearchView.OnCloseListener, JniTts.SynthesisCallback {

    /**
     * Selects the onClose layout: 2 for the replace screen, 3 for the role screen, any other value
     * for the ZalviTra screen.
     */
    public final int kind;

    public final Object owner;

    public final Object first;

    public final Object second;

    /**
     * Argument order differs from field order: parent becomes owner, and the role of arg and
     * connection depends on which callback will use this instance.
     */
    public StoreCallback(Object parent, int kindOfAction, Object arg, Object connection) {
        kind = kindOfAction;
        owner = parent;
        first = arg;
        second = connection;
    }

    @Override
    public void announcePageChange(int targetPage, List items) {
        VoiceListFragment fragment = (VoiceListFragment) owner;
        AccessibilityManager manager = (AccessibilityManager) first;
        RecyclerView list = (RecyclerView) second;

        // No announcement is made when accessibility is off, so the string lookup is skipped
        // entirely.
        if (manager.isEnabled()) {
            CharSequence desc;
            // Page indices are zero-based; index 0 gets the at-top message and index 2 is
            // announced as page 3.
            if (targetPage == 0) {
                desc = fragment.requireContext().getResources().getString(
                        R.string.voice_list_accessibility_at_top
                );
            } else {
                desc = fragment.requireContext().getResources().getString(
                        R.string.voice_list_accessibility_page,
                        (targetPage + 1)
                );
            }

            list.announceForAccessibility(desc);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingActivity.SettingFragment fragment = (SettingActivity.SettingFragment) owner;
        String newFormat = (String) newValue;

        // Empty or invalid input is accepted as typed, without the rewrite, storage and
        // recompilation below.
        if (TextUtils.isEmpty(newFormat) || !SettingActivity.isValidRegex(fragment.requireContext(), newFormat)) {
            return true;
        }

        // The rewritten text, not the raw input, is what gets stored, persisted, compiled and
        // shown.
        String pattern = newFormat.replace(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        ((AppSettings) first).outputFormat = pattern;
        AppContext.putString(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                pattern
        );

        // The shared speaker pattern is recompiled after the settings field and stored value are
        // updated, so later role resolution uses the new format.
        RoleResolver.speakerPattern = Pattern.compile(pattern);
        ((EditTextPreference) second).setText(pattern);

        // Returning false stops the preference framework from saving newValue itself; the
        // rewritten pattern was already saved above and written into the EditTextPreference.
        return false;
    }

    @Override
    public boolean onClose() {
        // Each branch adjusts horizontal weights in the shared ConstraintSet, applies it to the
        // layout in second, then collapses the owning activity's search controller.
        switch (kind) {
            case 2: {
                ReplaceActivity activity = (ReplaceActivity) owner;
                // The replace screen sets five weights, giving the rule list 0.4 and every other
                // view 0.1.
                int placeholderId = R.id.replace_list_placeholder;
                ((ConstraintSet) first).setHorizontalWeight(placeholderId, 0.1F);
                int inputMenuId = R.id.view_rule_input_menu;
                ((ConstraintSet) first).setHorizontalWeight(inputMenuId, 0.1F);
                int ruleListId = R.id.view_rule_list;
                ((ConstraintSet) first).setHorizontalWeight(ruleListId, 0.4F);
                int searchTopId = R.id.view_search_top;
                ((ConstraintSet) first).setHorizontalWeight(searchTopId, 0.1F);
                int noDataId = R.id.view_no_data;
                ((ConstraintSet) first).setHorizontalWeight(noDataId, 0.1F);
                ((ConstraintSet) first).applyTo(
                        (ConstraintLayout) second
                );
                activity.searchController.setExpanded(false);
                // Returning false lets SearchView carry out its default close handling after this
                // layout change.
                return false;
            }
            case 3: {
                // The role screen sets three weights, giving the rule list 0.6.
                RoleActivity activity = (RoleActivity) owner;
                int inputMenuId = R.id.view_rule_input_menu;
                ((ConstraintSet) first).setHorizontalWeight(inputMenuId, 0.1F);
                int ruleListId = R.id.view_rule_list;
                ((ConstraintSet) first).setHorizontalWeight(ruleListId, 0.6F);
                int noDataId = R.id.view_no_data;
                ((ConstraintSet) first).setHorizontalWeight(noDataId, 0.1F);
                ((ConstraintSet) first).applyTo(
                        (ConstraintLayout) second
                );
                activity.searchController.setExpanded(false);
                return false;
            }
            default: {
                // Any kind other than 2 or 3 lands here and casts owner to ZalviTraActivity.
                ZalviTraActivity activity = (ZalviTraActivity) owner;
                int inputMenuId = R.id.view_rule_input_menu;
                ((ConstraintSet) first).setHorizontalWeight(inputMenuId, 0.1F);
                int listId = 2131296931;
                ((ConstraintSet) first).setHorizontalWeight(listId, 0.6F);
                int noDataId = R.id.view_no_data;
                ((ConstraintSet) first).setHorizontalWeight(noDataId, 0.1F);
                ((ConstraintSet) first).applyTo(
                        (ConstraintLayout) second
                );
                activity.searchController.setExpanded(false);
                return false;
            }
        }
    }

    public void updateVisibility(int state) {
        Context context = (Context) second;

        View serviceErrorOverlay = (View) first;

        // Only states 1 and 3 change the overlay (hidden and shown); any other state leaves it as
        // it was.
        switch (state) {
            case 1 -> serviceErrorOverlay.setVisibility(View.INVISIBLE);
            case 3 -> serviceErrorOverlay.setVisibility(View.VISIBLE);
        }

        // The TTS service is started for every state, including ones that do not touch the
        // overlay.
        Dispatcher.startTtsService(context);

    }

    @Override
    public void done() {
        EngineListAdapter adapter = (EngineListAdapter) owner;

        EngineViewHolder holder = (EngineViewHolder) first;
        // The holder's position is read when the callback runs, so the row refreshed is where the
        // item sits now.
        int index = holder.getAdapterPosition();

        adapter.notifyItemChanged(index);
        // The engine is saved after the row refresh is requested, and the adapter's selected paths
        // are then cleared.
        EngineRepository.saveEngine((Engine) second);
        adapter.selectedPaths = null;
    }

    @Override
    public void onSelected(String newLanguageCode) {
        AtomicReference languageName = (AtomicReference) owner;
        // The chosen code is recorded even when no list entry matches it.
        languageName.set(newLanguageCode);
        ArrayList<PairItem> items = (ArrayList<PairItem>) first;
        TextInputEditText nameInput = (TextInputEditText) second;

        // Only the first entry with a matching value sets the name; with no match the input keeps
        // its current text.
        for (PairItem item : items) {
            if (item.value.equals(newLanguageCode)) {
                String name = item.name;
                nameInput.setText(name);
                break;
            }
        }
    }

    @Override
    public int onData(byte[] data, boolean finished) {
        LocalTtsEngine session = (LocalTtsEngine) owner;
        SynthesisCallback2 callback = (SynthesisCallback2) first;
        AtomicBoolean finishedFlag = (AtomicBoolean) second;

        // Once the session is stopped, chunks are dropped and the finished flag is left unchanged;
        // the caller gets 1 in place of 0.
        if (session.stopped) {
            return 1;
        } else {
            callback.onAudioChunk(data.length, data);
            // The flag records whether the chunk just forwarded was marked as the final one.
            finishedFlag.set(finished);

            return 0;
        }
    }

}
