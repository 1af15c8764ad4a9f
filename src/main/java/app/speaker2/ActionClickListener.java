package app.speaker2;

import android.view.View;

import app.binding.ItemBinding;
import app.expandable.ExpandableGroup;
import app.language.RoleKey;
import app.tts.ui.ExpandableRuleAdapter;
import app.tts.ui.ReplaceViewHolder;
import app.zalvitra.PoolItemHolder;
import app.zalvitra.VoiceRowHolder;
import app.zalvitra.ZalviTraAdapter;

import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.fenvobex.selmevex.tts.role.RoleRule;
import org.fenvobex.selmevex.tts.role.VoiceItem;
import org.fenvobex.selmevex.tts.role.VoicePair;

import roleui.RoleEditor;

/**
 * Switches of the rule lists: kinds 2, 5 and 10 switch a whole group (replace rules, role rules, voices),
 * kinds 3, 6 and 9 one row of them; kind 7 deletes a row of the voice pool.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionClickListener(Object owner, int kind, Object first, Object second) {
        this.owner = owner;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
            case 5:
            case 10: {
                ExpandableRuleAdapter adapter = (ExpandableRuleAdapter) owner;
                ExpandableGroup group = (ExpandableGroup) second;
                boolean checked = ((ItemBinding) first).checkBox.isChecked();
                for (Object item : group.items) {
                    if (kind == 2) {
                        ((ReplaceRule) item).activate = checked;
                    } else if (kind == 5) {
                        ((RoleRule) item).activate = checked;
                    } else {
                        ((VoiceItem) item).activate = checked;
                    }
                }
                adapter.setGroupChecked(group, checked);
                adapter.applyChanges();
                return;
            }
            case 3: {
                ExpandableRuleAdapter adapter = (ExpandableRuleAdapter) owner;
                ReplaceRule rule = (ReplaceRule) first;
                ReplaceViewHolder holder = (ReplaceViewHolder) second;
                rule.activate = !rule.activate;
                holder.radioButton.setChecked(rule.activate);
                adapter.setChildChecked(holder.getAdapterPosition(), rule.activate);
                adapter.applyChanges();
                return;
            }
            case 6: {
                ExpandableRuleAdapter adapter = (ExpandableRuleAdapter) owner;
                RoleRule rule = (RoleRule) first;
                RoleEditor holder = (RoleEditor) second;
                rule.activate = !rule.activate;
                holder.checkBox.setChecked(rule.activate);
                adapter.setChildChecked(holder.getAdapterPosition(), rule.activate);
                adapter.applyChanges();
                return;
            }
            case 9: {
                ExpandableRuleAdapter adapter = (ExpandableRuleAdapter) owner;
                VoiceRowHolder holder = (VoiceRowHolder) first;
                VoiceItem item = (VoiceItem) second;
                item.activate = !item.activate;
                holder.checkBox.setChecked(item.activate);
                adapter.setChildChecked(holder.getAdapterPosition(), item.activate);
                adapter.applyChanges();
                return;
            }
            default: {
                ZalviTraAdapter adapter = (ZalviTraAdapter) owner;
                int position = ((PoolItemHolder) first).getAdapterPosition();
                RoleKey item = (RoleKey) second;
                adapter.items.remove(item);
                adapter.filteredItems.remove(item);
                adapter.notifyItemRemoved(position);
                VoicePair.save(adapter.items);
            }
        }
    }
}
