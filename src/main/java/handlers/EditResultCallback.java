package handlers;

import androidx.recyclerview.widget.RecyclerView;

import app.expandable.ExpandableGroup;
import app.speech.CompletionListener;
import app.tts.ui.ExpandableRuleAdapter;

import group.GroupedItem;

import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.fenvobex.selmevex.tts.role.RoleRule;
import org.fenvobex.selmevex.tts.role.VoiceItem;

/**
 * Runs when the editor dialog of a row is confirmed: a row whose group changed moves to that group,
 * any other is redrawn; then the list is stored. Kinds 2 (replace rule) and 3 (role rule) pass
 * (adapter, group, item, holder), kind 5 (voice) passes (adapter, item, group, holder).
 */
public final class EditResultCallback implements CompletionListener {
    public final ExpandableRuleAdapter adapter;
    public final ExpandableGroup group;
    public final GroupedItem item;
    public final RecyclerView.ViewHolder holder;

    public EditResultCallback(ExpandableRuleAdapter adapter, Object first, Object second, RecyclerView.ViewHolder holder, int kind) {
        this.adapter = adapter;
        this.group = (ExpandableGroup) (kind == 5 ? second : first);
        this.item = (GroupedItem) (kind == 5 ? first : second);
        this.holder = holder;
    }

    @Override
    public void done() {
        int position = holder.getAdapterPosition();
        String newGroup = item.getGroup();
        if (newGroup == null || newGroup.equals(group.title)) {
            adapter.notifyItemChanged(position);
        } else {
            adapter.removeChild(group, item);
            adapter.notifyItemRemoved(position);
            if (item instanceof ReplaceRule) {
                adapter.addReplaceRule((ReplaceRule) item);
            } else if (item instanceof RoleRule) {
                adapter.addRoleRule((RoleRule) item);
            } else {
                adapter.addVoiceItem((VoiceItem) item);
            }
        }
        adapter.applyChanges();
    }
}
