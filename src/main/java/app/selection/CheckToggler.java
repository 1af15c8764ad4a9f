/*
 * Expands or collapses one group of an expandable list and tells the adapter which flat rows
 * changed. Both methods set the group's flag in expandedGroups and find the group's flat row. They
 * mark that row changed, then report the group's child rows as inserted (select) or removed
 * (deselect).
 */
package app.selection;

import app.audio2.DelegatingHandler;
import app.expandable.ExpandableGroup;
import app.expandable.position.ListPosition;
import app.tts.ui.ExpandableRuleAdapter;

import java.util.ArrayList;

public final class CheckToggler {
    public ExpandableRuleAdapter adapter;
    public DelegatingHandler groupList;

    public void deselect(ListPosition position) {
        int flatPositionForGroup;
        int size;
        DelegatingHandler delegatingHandler = groupList;
        ((boolean[]) delegatingHandler.expandedGroups)[position.groupIndex] = false;
        ExpandableRuleAdapter adapter = this.adapter;
        flatPositionForGroup = delegatingHandler.getFlatPositionForGroup(position);
        // Children sit directly below the group row; for example, a group at flat row 4 with 3
        // items reports rows 5 to 7.
        int firstChildPosition = flatPositionForGroup + 1;
        size = ((ExpandableGroup) ((ArrayList) delegatingHandler.groups).get(position.groupIndex)).getItemCount();
        adapter.notifyItemChanged(flatPositionForGroup);
        // A group with no items gets only the header change, so no empty range is reported.
        if (size > 0) {
            adapter.notifyItemRangeRemoved(firstChildPosition, size);
        }
    }

    public void select(ListPosition position) {
        int flatPositionForGroup;
        int size;
        DelegatingHandler delegatingHandler = groupList;
        ((boolean[])delegatingHandler.expandedGroups)[position.groupIndex] = true;
        ExpandableRuleAdapter adapter = this.adapter;
        flatPositionForGroup = delegatingHandler.getFlatPositionForGroup(position);
        // The inserted range starts right after the group row, matching the rows deselect removes.
        int firstChildPosition = flatPositionForGroup + 1;
        size = ((ExpandableGroup)((ArrayList)delegatingHandler.groups).get(position.groupIndex)).getItemCount();
        adapter.notifyItemChanged(flatPositionForGroup);
        if (size > 0) {
            adapter.notifyItemRangeInserted(firstChildPosition, size);
        }
    }
}
