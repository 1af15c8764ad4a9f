package speech.tts;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.audio2.DelegatingHandler;
import app.expandable.ExpandableGroup;
import app.expandable.position.ListPosition;
import app.selection.CheckToggler;
import app.tts.ui.ExpandableRuleAdapter;
import app.language.RoleKey;
import app.language.VoiceManager;
import app.speaker2.SpeakerViewHolder;
import app.store.StoreCallback;
import app.ui.engines.EngineListAdapter;
import app.zalvitra.PoolItemHolder;
import app.zalvitra.ZalviTraAdapter;

import java.io.File;
import java.util.Set;

import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.main.dialog.ShareSpeakerTask;

import settings.AppSettings;

/**
 * Clicks in the rule lists. kind 2 and 5: the expand button of a group (data, an
 * ExpandableGroup) expands or collapses it; kind 3: the delete button of a rule row (data, its
 * view holder) asks to delete that row. owner is the ExpandableRuleAdapter.
 * kind 1: a row of the file list (owner an EngineListAdapter in file mode, data its SpeakerViewHolder) marks or
 * unmarks that file. kind 6: the edit button of a voice-pool row (owner the ZalviTraAdapter, data its
 * PoolItemHolder) edits that role key. kind 7: the speaker editor's share button (owner the context, data the
 * speaker) exports and shares that speaker off the main thread.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;

    public ItemClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            EngineListAdapter files = (EngineListAdapter) owner;
            int index = ((SpeakerViewHolder) data).getAdapterPosition();
            String path = ((File) files.items.get(index)).getAbsolutePath();
            Set set = (Set) files.selectedPaths;
            if (!set.remove(path)) {
                set.add(path);
            }
            ((AppSettings) files.fullList).setIgnoreList(set);
            files.notifyItemChanged(index);
            ((StoreCallback) files.callback).updateVisibility(set.isEmpty() ? 3 : 2);
            return;
        }
        if (kind == 6) {
            ZalviTraAdapter keys = (ZalviTraAdapter) owner;
            int index = ((PoolItemHolder) data).getAdapterPosition();
            RoleKey key = (RoleKey) keys.filteredItems.get(index);
            String oldKey = key.toKey();
            app.text.StringDecoder.showRoleKeyDialog(keys.context, key, () -> {
                VoiceManager.invalidateVoice(oldKey);
                VoiceManager.voiceCache.put(key.toKey(), key.tag);
                VoiceManager.saveVoicePairs();
                keys.notifyItemChanged(index);
            });
            return;
        }
        if (kind == 7) {
            new Thread(new ShareSpeakerTask((Context) owner, (Speaker) data, 0)).start();
            return;
        }
        ExpandableRuleAdapter adapter = (ExpandableRuleAdapter) owner;
        if (kind == 3) {
            adapter.showDeleteDialog(((RecyclerView.ViewHolder) data).getAdapterPosition());
            return;
        }
        CheckToggler toggler = adapter.expandState;
        DelegatingHandler groups = toggler.groupList;
        ListPosition position = groups.getUnflattenedPosition(groups.getFlatPositionForChild((ExpandableGroup) data));
        if (((boolean[]) groups.expandedGroups)[position.groupIndex]) {
            toggler.deselect(position);
        } else {
            toggler.select(position);
        }
    }
}
