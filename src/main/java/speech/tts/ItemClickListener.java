package speech.tts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.audio2.DelegatingHandler;
import app.expandable.ExpandableGroup;
import app.expandable.position.ListPosition;
import app.selection.CheckToggler;
import app.tts.ui.ExpandableRuleAdapter;

/**
 * Clicks in the rule lists. kind 2 and 5: the expand button of a group (data, an
 * ExpandableGroup) expands or collapses it; kind 3: the delete button of a rule row (data, its
 * view holder) asks to delete that row. owner is the ExpandableRuleAdapter.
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
