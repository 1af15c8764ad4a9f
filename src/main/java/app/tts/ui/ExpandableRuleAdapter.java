/*
 * Drives a RecyclerView that shows a flat list of items as collapsible groups; the items are
 * replace rules, role rules or voice items, picked by mode. Each group is a header row followed,
 * when expanded, by one row per child. Every flat adapter position is turned into a group index, a
 * child index (-1 for a header) and a row type through groupTree, which also holds the group list
 * and one expanded flag per group. Both CheckToggler instances share groupTree. Each group keeps a
 * checked flag per child and an activeCount, which the add, remove and check methods update
 * together before notifying only the rows whose content changed. Moves and filters reshape both
 * the groups and the source list, and applyChanges writes the source list back through the store
 * of the current mode.
 */
package app.tts.ui;

import codec.StringDecoder;
import app.audio2.DelegatingHandler;
import app.binding.ItemBinding;
import app.expandable.ExpandableGroup;
import app.filter.ListFilter;
import group.GroupedItem;
import holder.BaseViewHolder;
import app.language.RoleRules;
import app.language.VoiceManager;
import app.log.AppUtils;
import app.expandable.position.ListPosition;
import app.replace.ReplaceManager;
import app.roles.RoleDialogListener;
import app.search.SearchFilter;
import app.selection.CheckToggler;
import app.speaker2.ActionClickListener;
import app.zalvitra.DeleteVoiceDialogListener;
import app.zalvitra.VoiceRowHolder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.fenvobex.selmevex.tts.role.RoleRule;
import org.fenvobex.selmevex.tts.role.VoiceItem;

import speech.tts.ItemClickListener;

import roleui.RoleEditor;

import host.AdapterHost;

import touch.ItemActionListener;

/**
 * Adapter whose row types are 1 for a child row and 2 for a group header, the same codes
 * getItemViewType returns and onCreateViewHolder accepts.
 */
public final class ExpandableRuleAdapter
        extends RecyclerView.Adapter
        implements ItemActionListener,
        AdapterHost {

    /**
     * 0 binds ReplaceRule children, 1 binds RoleRule children and any other value binds VoiceItem
     * children; every per-mode switch in this class branches on it.
     */
    public int mode;

    /**
     * Holds the list of ExpandableGroup objects shown on screen and the boolean[] of expanded
     * flags; that array must stay exactly as long as the group list, which fitExpandedGroups
     * enforces.
     */
    public final DelegatingHandler groupTree;
    /**
     * In modes 0 and 1 this is a flat copy of the source items that the search filter works on; in
     * mode 2 it is the same list object as groupTree.groups.
     */
    public ArrayList groups;

    /**
     * The mirror of groups: in modes 0 and 1 it is the same list object as groupTree.groups, and
     * in mode 2 it is the flat copy of the source items used by the filter.
     */
    public ArrayList filteredGroups;

    /**
     * The source list that moves reorder and applyChanges persists; its concrete type depends on
     * which constructor ran.
     */
    public List items;

    public ListFilter filter;

    /**
     * Used to inflate child rows in modes 0 and 1 and to build delete dialogs; this class sets it
     * only when it creates a group header holder.
     */
    public Context context;

    /**
     * Both togglers point at the same groupTree, so expanding through expandState changes the flat
     * layout that flatState uses to locate child rows.
     */
    public final CheckToggler expandState;
    public final CheckToggler flatState;

    /**
     * Shared setup for the public constructors: it groups the items and starts every group
     * collapsed.
     */
    public ExpandableRuleAdapter(List items, byte unused) {
        ArrayList groups = groupByGroup(items);
        DelegatingHandler groupTree = new DelegatingHandler(16, false);
        groupTree.groups = groups;
        // The flags array is sized to the group count here; every later change to the group list
        // must be followed by fitExpandedGroups so that indexes stay aligned.
        groupTree.expandedGroups = new boolean[groups.size()];
        int i;
        for (i = 0; i < groups.size(); i++) {
            ((boolean[]) groupTree.expandedGroups)[i] = false;
        }
        this.groupTree = groupTree;

        CheckToggler expandedTracker = new CheckToggler();
        expandedTracker.groupList = this.groupTree;
        expandedTracker.adapter = this;
        this.expandState = expandedTracker;

        CheckToggler flatTracker = new CheckToggler();
        flatTracker.groupList = this.groupTree;
        flatTracker.adapter = this;
        // flat positions of the checked children; collected but not used further
        ArrayList<Integer> flatPositions = new ArrayList<Integer>();
        // Walks every checked child of every group and computes the flat row it would occupy.
        for (i = 0; i < ((ArrayList) flatTracker.groupList.groups).size(); ++i) {
            ArrayList trackedGroups = (ArrayList) flatTracker.groupList.groups;
            if (!(trackedGroups.get(i) instanceof ExpandableGroup)) continue;
            ExpandableGroup group = (ExpandableGroup) trackedGroups.get(i);
            for (int j = 0; j < group.getItemCount(); ++j) {
                if (!group.isChecked(j)) continue;
                // Packs group i and child j in the ExpandableListView encoding; 4294967295L is
                // that class's PACKED_POSITION_VALUE_NULL.
                long packedPosition = ExpandableListView.getPackedPositionForChild(i, j);
                ListPosition position;
                if (packedPosition == 4294967295L) {
                    ArrayList pool = ListPosition.pool;
                    position = null;
                } else {
                    position = ListPosition.obtain();
                    position.groupIndex = ExpandableListView.getPackedPositionGroup(packedPosition);
                    // A packed type of 1 is ExpandableListView's child type and maps to row type
                    // 1; anything else is stored as header type 2.
                    if (ExpandableListView.getPackedPositionType(packedPosition) == 1) {
                        position.type = 1;
                        position.child = ExpandableListView.getPackedPositionChild(packedPosition);
                    } else {
                        position.type = 2;
                    }
                }
                int groupIndex = position.groupIndex;
                int child = position.child;
                int flatPosition = 0;
                // The flat row is the summed flat sizes of all earlier groups, plus one for this
                // group's header, plus the child index. For example, if group 0 has a flat size of
                // 3, child 1 of group 1 lands at 3 + 1 + 1 = 5.
                for (int k = 0; k < groupIndex; k++) {
                    flatPosition += flatTracker.groupList.getFlatSize(k);
                }
                flatPositions.add(flatPosition + child + 1);
            }
        }
        this.flatState = flatTracker;
    }

    /**
     * Java picks this overload when the static type is CopyOnWriteArrayList, which gives
     * replace-rule mode 0.
     */
    public ExpandableRuleAdapter(CopyOnWriteArrayList items) {
        this(items, (byte) 0);
        this.mode = 0;
        this.filter = new SearchFilter(1);
        this.items = items;
        this.groups = new ArrayList(items);
        // groupTree.groups is aliased here, so regrouping filteredGroups in place changes what is
        // displayed.
        this.filteredGroups = (ArrayList) this.groupTree.groups;
    }

    /**
     * Picked for any other static List type; gives role-rule mode 1 with the same field layout as
     * mode 0.
     */
    public ExpandableRuleAdapter(List items) {
        this(items, (byte) 0);
        this.mode = 1;
        this.filter = new SearchFilter(2);
        this.items = items;
        this.groups = new ArrayList(items);
        this.filteredGroups = (ArrayList) this.groupTree.groups;
    }

    /**
     * Picked when the static type is ArrayList; gives voice mode 2, in which the roles of groups
     * and filteredGroups are swapped compared with the other modes.
     */
    public ExpandableRuleAdapter(ArrayList items) {
        this(items, (byte) 0);
        this.mode = 2;
        this.filter = new SearchFilter(4);
        this.items = items;
        this.filteredGroups = new ArrayList(items);
        this.groups = (ArrayList) this.groupTree.groups;
    }

    /**
     * Buckets items by getGroup into a LinkedHashMap, so groups appear in the order of their first
     * item and children keep their input order. For example, items in groups A, B, A give [A:{1st,
     * 3rd}, B:{2nd}]. Every element must be a GroupedItem or the cast throws ClassCastException.
     */
    public static ArrayList groupByGroup(List items) {
        LinkedHashMap<Object, List> map = new LinkedHashMap();
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            Object item = iter.next();
            GroupedItem gItem = (GroupedItem) item;
            String groupId = gItem.getGroup();
            List existing = (List) map.get(groupId);
            if (existing == null) {
                existing = new ArrayList();
                map.put(groupId, existing);
            }
            existing.add(item);
        }
        ArrayList result = new ArrayList();
        for (Map.Entry entry : map.entrySet()) {
            String groupId = (String) entry.getKey();
            List groupItems = (List) entry.getValue();
            ExpandableGroup group = new ExpandableGroup(groupId, groupItems);
            result.add(group);
        }
        return result;
    }

    /**
     * Appends items to the group and adds one checked flag per item from isActivate, raising
     * activeCount for each active one, so that flags stay index-aligned with items.
     */
    public static void addChildren(ExpandableGroup group, List items) {
        group.items.addAll(items);
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            GroupedItem item = (GroupedItem) iter.next();
            boolean active = item.isActivate();
            group.checkedFlags.add(active);
            if (!active) continue;
            group.activeCount++;
        }
    }

    /**
     * Sets the checked flag of the child at flat position i and keeps activeCount equal to the
     * number of true flags. If the flags list is shorter than the child index, it is padded with
     * true up to that index: with 2 flags and child 4, three flags are added and activeCount rises
     * by 3. The position must point at a child row, not a header.
     */
    public final void setChildChecked(int i, boolean checked) {
        ListPosition pos = this.groupTree.getUnflattenedPosition(i);
        CheckToggler flatTracker = this.flatState;
        DelegatingHandler flatTree = flatTracker.groupList;
        ExpandableGroup g = (ExpandableGroup) ((ArrayList) flatTree.groups).get(pos.groupIndex);
        boolean found = false;
        int idx = pos.child;
        int k;
        if (checked) {
            if (idx >= g.checkedFlags.size()) {
                k = g.checkedFlags.size();
                while (k <= idx) {
                    g.checkedFlags.add(true);
                    k++;
                    g.activeCount = g.activeCount + 1;
                }
            } else {
                // Only a false-to-true change bumps activeCount, so checking an already checked
                // child twice does not count it twice.
                found = (Boolean) g.checkedFlags.get(idx);

                if (!found) {
                    g.checkedFlags.set(idx, true);
                    g.activeCount = g.activeCount + 1;
                }
            }

        } else {
            Boolean flag = (Boolean) g.checkedFlags.get(idx);
            if (flag) {
                g.checkedFlags.set(idx, false);
                g.activeCount = g.activeCount - 1;
            }
        }
        RecyclerView.Adapter adapter = flatTracker.adapter;
        // Child rows follow their header directly, so the child's flat row is the header row plus
        // 1 plus the child index.
        int flatPos = flatTree.getFlatPositionForGroup(pos) + 1 + pos.child;
        adapter.notifyItemRangeChanged(flatPos, 1, null);

        ((ExpandableGroup) ((ArrayList) this.groupTree.groups).get(pos.groupIndex)).getItemCount();
        // refresh the group header so its checked count follows the child
        notifyItemChanged(i - pos.child - 1);
    }

    /**
     * Removes the first item equal to item together with its checked flag, dropping activeCount if
     * that flag was true. Nothing happens when the item is not in the group, and this method does
     * not notify a removal of the child row.
     */
    public final void removeChild(ExpandableGroup group, Object item) {

        int idx = group.items.indexOf(item);

        if (idx != -1) {
            group.items.remove(idx);
            if (idx >= 0 && idx < group.checkedFlags.size()) {
                Boolean flag = (Boolean) group.checkedFlags.remove(idx);
                if (flag) {
                    group.activeCount = group.activeCount - 1;
                }
            }
            int count = group.getItemCount();
            // The header is refreshed only when activeCount ends at 0, 1 or the remaining item
            // count; other counts leave the header row as it is.
            boolean changeGroupTitle = (group.activeCount == 0 || group.activeCount == 1) || group.activeCount == count;
            if (changeGroupTitle) {
                notifyItemChanged(this.groupTree.getFlatPositionForChild(group));
            }
        }
    }

    /**
     * Joins an existing group with the same title when one exists; otherwise it appends a new
     * single-item group, which starts collapsed, at the end of the list.
     */
    public void addVoiceItem(VoiceItem item) {
        boolean found = this.addToExistingGroup(item, item.group);
        if (!found) {
            ArrayList newItems = new ArrayList();
            newItems.add(item);
            ExpandableGroup newGroup = new ExpandableGroup(item.group, newItems);
            // In mode 2, groups is the displayed list, so the new group becomes visible here.
            this.groups.add(newGroup);
            fitExpandedGroups(-1);
            // The new collapsed group adds exactly one row, its header, which is therefore the
            // last flat position.
            int offsetPosition = this.getItemCount() - 1;
            this.notifyItemInserted(offsetPosition);
        }
    }

    public void addRoleRule(RoleRule rule) {
        boolean found = this.addToExistingGroup(rule, rule.group);
        if (!found) {
            ArrayList newItems = new ArrayList();
            newItems.add(rule);
            ExpandableGroup newGroup = new ExpandableGroup(rule.group, newItems);
            // In modes 0 and 1, filteredGroups is the displayed list, so the new group header is
            // appended here.
            this.filteredGroups.add(newGroup);
            fitExpandedGroups(-1);
            int flatPos = this.getItemCount() - 1;
            this.notifyItemInserted(flatPos);
        }
    }

    /**
     * Same flow as addRoleRule, with a ReplaceRule as the new child.
     */
    public void addReplaceRule(ReplaceRule rule) {
        boolean found = this.addToExistingGroup(rule, rule.group);
        if (!found) {
            ArrayList newItems = new ArrayList();
            newItems.add(rule);
            ExpandableGroup newGroup = new ExpandableGroup(rule.group, newItems);
            this.filteredGroups.add(newGroup);
            fitExpandedGroups(-1);
            int flatPos = this.getItemCount() - 1;
            this.notifyItemInserted(flatPos);
        }
    }

    /** Keeps one expanded flag per group: a removed group's flag goes, a new group starts collapsed. */
    private void fitExpandedGroups(int removedGroup) {
        // Shifts the flags after the removed index one slot left and then trims or pads with false
        // to the current group count. For example, [T,F,T] with group 0 removed becomes [F,T,T]
        // and then [F,T]. The group list must already be changed when this runs.
        boolean[] flags = (boolean[]) this.groupTree.expandedGroups;
        if (removedGroup >= 0) {
            System.arraycopy(flags, removedGroup + 1, flags, removedGroup, flags.length - removedGroup - 1);
        }
        this.groupTree.expandedGroups = Arrays.copyOf(flags, ((ArrayList) this.groupTree.groups).size());
    }

    /**
     * Looks for the first group whose title equals groupName and appends item as its last child,
     * checked. It returns false when no title matches, so callers can create a new group instead.
     */
    public final boolean addToExistingGroup(GroupedItem item, String groupName) {
        Iterator<ExpandableGroup> iterator = ((ArrayList<ExpandableGroup>) this.groupTree.groups).iterator();
        while (iterator.hasNext()) {
            ExpandableGroup group = (ExpandableGroup) iterator.next();
            if (!groupName.equals(group.title)) continue;
            group.items.add(item);
            if (this.isGroupExpanded(group)) {
                // The new child is last, so its row is the header row plus the new item count: a
                // header at 4 with 3 children after adding puts the insertion at 7.
                int flatPos = this.groupTree.getFlatPositionForChild(group);
                this.notifyItemInserted(flatPos + group.getItemCount());
            }
            group.checkedFlags.add(true);
            group.activeCount += 1;
            boolean changeCheckState = group.activeCount == 0 || group.activeCount == 1 || group.activeCount == group.getItemCount();
            if (changeCheckState) {
                this.notifyItemChanged(this.groupTree.getFlatPositionForChild(group));
            }
            return true;
        }
        return false;
    }

    /**
     * Removes the row at flat position i. For a header, the whole group goes and the returned Pair
     * is (group, null); for a child, only that item goes and the Pair is (null, item).
     */
    public final Pair removeAt(int i) {
        Object removed;
        ExpandableGroup removedGroup = null;
        ListPosition ePosition = this.groupTree.getUnflattenedPosition(i);
        if (ePosition.child == -1) {
            // a collapsed group shows only its own row
            boolean expanded = this.isGroupExpanded((ExpandableGroup) ((ArrayList) this.groupTree.groups).get(ePosition.groupIndex));
            removedGroup = (ExpandableGroup) ((ArrayList) this.groupTree.groups).remove(ePosition.groupIndex);
            fitExpandedGroups(ePosition.groupIndex);
            removed = null;
            // An expanded group takes its header plus every child off screen, while a collapsed
            // one takes only the header.
            int itemCount = (expanded ? removedGroup.getItemCount() : 0) + 1;
            this.notifyItemRangeRemoved(i, itemCount);
        } else {
            // Unchecking first keeps activeCount correct and refreshes the header while the child
            // still exists at its index; the item and its flag are then removed at the same index
            // so that they stay aligned.
            this.setChildChecked(i, false);
            removed = ((ExpandableGroup) ((ArrayList) this.groupTree.groups).get(ePosition.groupIndex)).items.remove(ePosition.child);
            ((ExpandableGroup) ((ArrayList) this.groupTree.groups).get(ePosition.groupIndex)).checkedFlags.remove(ePosition.child);
            this.notifyItemRemoved(i);
        }
        return new Pair<ExpandableGroup, Object>(removedGroup, removed);
    }

    /**
     * Checks or unchecks every child at once and sets activeCount to the flag count or to 0 to
     * match.
     */
    public final void setGroupChecked(ExpandableGroup group, boolean checked) {
        if (checked) {
            group.activeCount = group.checkedFlags.size();
        } else {
            group.activeCount = 0;
        }
        if (group.checkedFlags != null) {
            Collections.fill(group.checkedFlags, checked);
        }
        // An expanded group refreshes its header and all child rows in one range; a collapsed
        // group refreshes only the header.
        if (this.isGroupExpanded(group)) {
            int flatStart = this.groupTree.getFlatPositionForChild(group);
            int flatCount = group.getItemCount() + 1;
            this.notifyItemRangeChanged(flatStart, flatCount, null);
        } else {
            int groupPos = this.groupTree.getFlatPositionForChild(group);
            this.notifyItemChanged(groupPos);
        }
    }

    /**
     * Finds the group by indexOf, so the group must be in the list; a missing group gives index -1
     * and an ArrayIndexOutOfBoundsException.
     */
    public final boolean isGroupExpanded(ExpandableGroup group) {
        DelegatingHandler groups = this.expandState.groupList;
        int position = ((ArrayList) groups.groups).indexOf(group);
        boolean[] states = (boolean[]) groups.expandedGroups;
        return states[position];
    }

    /**
     * Flat position 0 is always the first group's header, so this expands that group only when it
     * is collapsed and the list is not empty.
     */
    public final void expandFirstGroup() {
        if (!((ArrayList) this.groupTree.groups).isEmpty()) {
            CheckToggler toggler = this.expandState;
            DelegatingHandler groups = toggler.groupList;
            ListPosition position = groups.getUnflattenedPosition(0);
            boolean[] states = (boolean[]) groups.expandedGroups;
            boolean selected = states[position.groupIndex];
            if (!selected) {
                toggler.select(position);
            }
        }
    }

    @Override
    public void moveItem(int fromFlat, int toFlat) {
        DelegatingHandler groups = this.groupTree;
        ListPosition fromPos = groups.getUnflattenedPosition(fromFlat);
        ListPosition toPos = groups.getUnflattenedPosition(toFlat);
        boolean toIsGroup = toPos.child == -1;
        RecyclerView.Adapter notifier = this;
        boolean fromIsGroup = fromPos.child == -1;
        if (toIsGroup && fromIsGroup) {
            ExpandableGroup fromGroup = (ExpandableGroup) ((ArrayList) groups.groups).get(fromPos.groupIndex);
            ExpandableGroup toGroup = (ExpandableGroup) ((ArrayList) groups.groups).get(toPos.groupIndex);
            // collapse both groups before swapping them
            if (this.isGroupExpanded(fromGroup)) {
                CheckToggler t = this.expandState;
                DelegatingHandler g = t.groupList;
                int fp = g.getFlatPositionForChild(fromGroup);
                ListPosition ep = g.getUnflattenedPosition(fp);
                if (((boolean[]) g.expandedGroups)[ep.groupIndex]) {
                    t.deselect(ep);
                }
            }
            if (this.isGroupExpanded(toGroup)) {
                CheckToggler t = this.expandState;
                DelegatingHandler g = t.groupList;
                int fp = g.getFlatPositionForChild(toGroup);
                ListPosition ep = g.getUnflattenedPosition(fp);
                if (((boolean[]) g.expandedGroups)[ep.groupIndex]) {
                    t.deselect(ep);
                }
            }
            // With both groups collapsed, each group occupies only its header row, so the swap
            // moves a single row on screen.
            Collections.swap((ArrayList) groups.groups, fromPos.groupIndex, toPos.groupIndex);
            // Flat positions are read after the swap, so they describe where each group now sits.
            notifier.notifyItemMoved(groups.getFlatPositionForChild(fromGroup), groups.getFlatPositionForChild(toGroup));
            String fromId = fromGroup.title;
            String toId = toGroup.title;
            // The three branches differ only in the cast of items; each reorders the source list
            // by the two group titles.
            switch (this.mode) {
                case 0: {
                    AppUtils.reorderGroups(fromId, toId, (CopyOnWriteArrayList) this.items);
                    break;
                }
                case 1: {
                    AppUtils.reorderGroups(fromId, toId, this.items);
                    break;
                }
                default: {
                    AppUtils.reorderGroups(fromId, toId, (ArrayList) this.items);
                    break;
                }
            }
        } else if (!(toIsGroup || fromIsGroup)) {
            int fromGroupIdx = fromPos.groupIndex;
            if (fromGroupIdx == toPos.groupIndex) {
                List list = ((ExpandableGroup) ((ArrayList) groups.groups).get(fromGroupIdx)).items;
                Collections.swap(list, fromPos.child, toPos.child);
                // Flags are swapped together with the items so that each child keeps its own
                // checked state.
                Collections.swap(((ExpandableGroup) ((ArrayList) groups.groups).get(fromGroupIdx)).checkedFlags, fromPos.child, toPos.child);
                notifier.notifyItemMoved(fromFlat, toFlat);
                // After the swap these two objects are still the moved pair, so swapping their
                // indexes in the source list mirrors the on-screen move.
                Object fromObj = list.get(fromPos.child);
                Object toObj = list.get(toPos.child);
                switch (this.mode) {
                    case 0: {
                        CopyOnWriteArrayList sourceList = (CopyOnWriteArrayList) this.items;
                        int fromItemIdx = sourceList.indexOf(fromObj);
                        int toItemIdx = sourceList.indexOf(toObj);
                        Collections.swap(sourceList, fromItemIdx, toItemIdx);
                        break;
                    }
                    case 1: {
                        List iList = this.items;
                        int fromItemIdx2 = iList.indexOf(fromObj);
                        int toItemIdx2 = iList.indexOf(toObj);
                        Collections.swap(iList, fromItemIdx2, toItemIdx2);
                        break;
                    }
                    default: {
                        ArrayList sList = (ArrayList) this.items;
                        int fromItemIdx3 = sList.indexOf(fromObj);
                        int toItemIdx3 = sList.indexOf(toObj);
                        Collections.swap(sList, fromItemIdx3, toItemIdx3);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void showDeleteDialog(int pos) {
        ListPosition ePos = this.groupTree.getUnflattenedPosition(pos);
        ExpandableGroup group = (ExpandableGroup) ((ArrayList) this.groupTree.groups).get(ePos.groupIndex);
        switch (this.mode) {
            case 0: {
                String name = ePos.child == -1 ? group.title : ((ReplaceRule) group.items.get(ePos.child)).name;
                AlertDialog.Builder dialog = new AlertDialog.Builder(this.context, 2131952281);
                String title = this.context.getString(2131886474);
                dialog.setTitle(title);
                dialog.setCancelable(false);
                dialog.setMessage(this.context.getString(2131886371, new Object[]{name}));
                dialog.setNegativeButton(this.context.getString(2131886359), new ReplaceDialogListener(this, pos, 0));
                dialog.setPositiveButton(this.context.getString(2131886365), new ReplaceDialogListener(this, pos, 1));
                dialog.show();
                break;
            }
            case 1: {
                // Unlike the other two modes, this dialog keeps the builder's default cancelable
                // setting.
                String name = ePos.child == -1 ? group.title : ((RoleRule) group.items.get(ePos.child)).name;
                AlertDialog.Builder dialog = new AlertDialog.Builder(this.context, 2131952281);
                String title = this.context.getString(2131886474);
                dialog.setTitle(title);
                dialog.setMessage(this.context.getString(2131886371, new Object[]{name}));
                dialog.setNegativeButton(this.context.getString(2131886359), new RoleDialogListener(this, pos, 0));
                dialog.setPositiveButton(this.context.getString(2131886365), new RoleDialogListener(this, pos, 1));
                dialog.show();
                break;
            }
            default: {
                String name = ePos.child == -1 ? group.title : ((VoiceItem) group.items.get(ePos.child)).name;
                AlertDialog.Builder dialog = new AlertDialog.Builder(this.context, 2131952281);
                String title = this.context.getString(2131886474);
                dialog.setTitle(title);
                dialog.setCancelable(false);
                dialog.setMessage(this.context.getString(2131886371, new Object[]{name}));
                dialog.setNegativeButton(this.context.getString(2131886359), new DeleteVoiceDialogListener(this, pos, 0));
                dialog.setPositiveButton(this.context.getString(2131886365), new DeleteVoiceDialogListener(this, pos, 1));
                dialog.show();
            }
        }
    }

    @Override
    public final void applyChanges() {
        switch (this.mode) {
            case 0: {
                ReplaceManager.rules = (CopyOnWriteArrayList) this.items;
                ReplaceManager.saveRules();
                break;
            }
            case 1: {
                RoleRules.scheduleRefresh();
                break;
            }
            default: {
                // Regroups voice items in first-seen group order, the same bucketing as
                // groupByGroup but as a map of plain lists.
                LinkedHashMap grouped = new LinkedHashMap<>();
                Iterator iterator = this.items.iterator();
                while (iterator.hasNext()) {
                    GroupedItem item = (GroupedItem) iterator.next();
                    String g = item.getGroup();
                    List list = (List) grouped.get(g);
                    if (list == null) {
                        list = new ArrayList();
                        grouped.put(g, list);
                    }
                    list.add(item);
                }
                VoiceManager.groupItems = grouped;
                VoiceManager.saveAllItems();
                VoiceManager.flushAsync();
            }
        }
    }

    @Override
    public final ArrayList getDataSet() {
        switch (this.mode) {
            case 0: {
                return this.groups;
            }
            case 1: {
                return this.groups;
            }
            default: {
                return this.filteredGroups;
            }
        }
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int i = 0; i < ((ArrayList) this.groupTree.groups).size(); ++i) {
            int flatSize = this.groupTree.getFlatSize(i);
            count += flatSize;
        }
        return count;
    }

    @Override
    public final void filter(String key, String query) {
        switch (this.mode) {
            case 0: {
                boolean queryEmpty = TextUtils.isEmpty((CharSequence) query);
                CopyOnWriteArrayList originalItems = (CopyOnWriteArrayList) this.items;
                ArrayList originalGroups = this.groups;
                if (!queryEmpty || originalGroups.size() != originalItems.size()) {
                    ((SearchFilter) this.filter).applyFilter(query, originalItems, originalGroups, null);
                    this.filteredGroups.clear();
                    this.filteredGroups.addAll(ExpandableRuleAdapter.groupByGroup(originalGroups));
                    // Regrouping can change the group count, so the flag array is resized before
                    // the full redraw.
                    fitExpandedGroups(-1);
                    this.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                boolean queryEmpty = TextUtils.isEmpty((CharSequence) query);
                ArrayList originalGroups = this.groups;
                List originalItems = this.items;
                if (queryEmpty && originalGroups.size() == originalItems.size()) break;
                ((SearchFilter) this.filter).applyFilter(query, originalItems, originalGroups, null);
                this.filteredGroups.clear();
                this.filteredGroups.addAll(ExpandableRuleAdapter.groupByGroup(originalGroups));
                fitExpandedGroups(-1);
                this.notifyDataSetChanged();
                break;
            }
            default: {
                boolean queryEmpty = TextUtils.isEmpty((CharSequence) query);
                ArrayList originalItems = (ArrayList) this.items;
                ArrayList originalGroups = this.filteredGroups;
                if (queryEmpty && originalGroups.size() == originalItems.size()) break;
                ((SearchFilter) this.filter).applyFilter(query, originalItems, originalGroups, null);
                ArrayList filteredItems = this.groups;
                filteredItems.clear();
                filteredItems.addAll(ExpandableRuleAdapter.groupByGroup(originalGroups));
                fitExpandedGroups(-1);
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns 1 for a child row and 2 for a header, as set by getUnflattenedPosition.
        return this.groupTree.getUnflattenedPosition(position).type;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPos) {
        int resolvedMode = this.mode;
        DelegatingHandler groups = this.groupTree;

        ListPosition position = groups.getUnflattenedPosition(flatPos);
        ExpandableGroup group = (ExpandableGroup) ((ArrayList) groups.groups).get(position.groupIndex);
        int type = position.type;
        switch (type) {
            case 1: {
                BaseViewHolder itemHolder = (BaseViewHolder) holder;
                int childIndex = position.child;
                ListPosition pos = groups.getUnflattenedPosition(flatPos);
                // The generic checkable view takes the child's flag from the shared group list
                // before the mode-specific widgets are bound.
                boolean isSelected = ((ExpandableGroup) ((ArrayList) this.flatState.groupList.groups).get(pos.groupIndex)).isChecked(pos.child);
                (itemHolder.checkable = itemHolder.getCheckable()).setChecked(isSelected);
                switch (resolvedMode) {
                    case 0: {
                        ReplaceViewHolder ruleHolder = (ReplaceViewHolder) itemHolder;
                        ReplaceRule rule = (ReplaceRule) group.items.get(childIndex);
                        ruleHolder.titleView.setText((CharSequence) rule.name);
                        ReplaceItemListener editListener = new ReplaceItemListener(this, rule, group, ruleHolder, 0);
                        ruleHolder.editButton.setOnClickListener((View.OnClickListener) editListener);
                        RadioButton radio = ruleHolder.radioButton;
                        // Listeners are cleared before setChecked so that binding a recycled row
                        // does not fire the previous row's handler.
                        radio.setOnCheckedChangeListener(null);
                        radio.setOnClickListener(null);
                        radio.setChecked(rule.activate);
                        radio.setOnClickListener(new ActionClickListener(this, 3, rule, ruleHolder));
                        ItemClickListener deleteListener = new ItemClickListener(3, this, ruleHolder);
                        ruleHolder.deleteButton.setOnClickListener((View.OnClickListener) deleteListener);
                        break;
                    }
                    case 1: {
                        RoleEditor roleHolder = (RoleEditor) itemHolder;
                        RoleRule roleRule = (RoleRule) group.items.get(childIndex);
                        roleHolder.titleView.setText((CharSequence) roleRule.name);
                        roleHolder.speakerView.setText((CharSequence) roleRule.speakerName);
                        ReplaceItemListener deleteListener = new ReplaceItemListener(this, roleRule, group, roleHolder, 1);
                        roleHolder.deleteButton.setOnClickListener((View.OnClickListener) deleteListener);
                        CheckBox checkBox = roleHolder.checkBox;
                        checkBox.setOnCheckedChangeListener(null);
                        checkBox.setChecked(roleRule.activate);
                        checkBox.setOnClickListener(new ActionClickListener(this, 6, roleRule, roleHolder));
                        break;
                    }
                    default: {
                        VoiceRowHolder voiceHolder = (VoiceRowHolder) itemHolder;
                        VoiceItem voiceItem = (VoiceItem) group.items.get(childIndex);
                        voiceHolder.subtitleText.setText((CharSequence) voiceItem.name);
                        voiceHolder.titleText.setText((CharSequence) voiceItem.group);
                        ReplaceItemListener editListener = new ReplaceItemListener(this, voiceItem, group, voiceHolder, 3);
                        voiceHolder.button.setOnClickListener((View.OnClickListener) editListener);
                        CheckBox checkBox = voiceHolder.checkBox;
                        checkBox.setOnCheckedChangeListener(null);
                        checkBox.setChecked(voiceItem.activate);
                        checkBox.setOnClickListener(new ActionClickListener(this, 9, voiceHolder, voiceItem));
                    }
                }
                break;
            }
            case 2: {
                ItemBinding groupHolder = (ItemBinding) holder;

                String groupText;
                switch (resolvedMode) {
                    case 0: {
                        groupText = String.format(
                                Locale.getDefault(),
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                group.title, Integer.valueOf(group.activeCount),
                                Integer.valueOf(group.getItemCount()));
                        groupHolder.countText.setText((CharSequence) groupText);
                        // The header checkbox shows checked while at least one child is active.
                        boolean anyChecked = group.activeCount != 0;
                        CheckBox checkBox = groupHolder.checkBox;
                        checkBox.setChecked(anyChecked);
                        checkBox.setOnClickListener(new ActionClickListener(this, 2, groupHolder, group));
                        ItemClickListener expandListener = new ItemClickListener(2, this, group);
                        groupHolder.expandButton.setOnClickListener((View.OnClickListener) expandListener);
                        break;
                    }
                    case 1: {
                        groupText = String.format(
                                Locale.getDefault(),
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                group.title, Integer.valueOf(group.activeCount),
                                Integer.valueOf(group.getItemCount()));
                        groupHolder.countText.setText((CharSequence) groupText);
                        boolean anyChecked = group.activeCount != 0;
                        CheckBox checkBox = groupHolder.checkBox;
                        checkBox.setChecked(anyChecked);
                        checkBox.setOnClickListener(new ActionClickListener(this, 5, groupHolder, group));
                        ItemClickListener expandListener = new ItemClickListener(5, this, group);
                        groupHolder.expandButton.setOnClickListener((View.OnClickListener) expandListener);
                        break;
                    }
                    default: {
                        groupText = String.format(
                                Locale.getDefault(),
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                group.title, Integer.valueOf(group.activeCount),
                                Integer.valueOf(group.getItemCount()));
                        groupHolder.countText.setText((CharSequence) groupText);
                        boolean anyChecked = group.activeCount != 0;
                        CheckBox checkBox = groupHolder.checkBox;
                        checkBox.setChecked(anyChecked);
                        // Mode 2 sets no expand listener because its expand button is hidden when
                        // the holder is created.
                        checkBox.setOnClickListener(new ActionClickListener(this, 10, groupHolder, group));
                    }
                }
                // rotate the arrow to match the expanded state
                boolean expanded = this.isGroupExpanded(group);
                View arrow = groupHolder.arrowView;
                if (expanded) {
                    // Type 1 is RELATIVE_TO_SELF, so the arrow turns about its own center;
                    // fillAfter keeps it at 90 degrees when expanded and at 0 when collapsed.
                    RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
                    rotateAnimation.setDuration(300L);
                    rotateAnimation.setFillAfter(true);
                    arrow.setAnimation((Animation) rotateAnimation);
                    break;
                }
                RotateAnimation rotateAnimation = new RotateAnimation(90.0f, 0.0f, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setDuration(200L);
                rotateAnimation.setFillAfter(true);
                arrow.setAnimation((Animation) rotateAnimation);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseViewHolder holder;
        ItemBinding itemBinding;
        switch (i) {
            case 1: {
                switch (this.mode) {
                    case 0: {
                        // Modes 0 and 1 inflate with this.context, which this class sets only
                        // while creating a header holder, so a header must be created first unless
                        // other code has set the field.
                        View view = LayoutInflater.from(this.context).inflate(2131492949, viewGroup, false);
                        ReplaceViewHolder replaceViewHolder = new ReplaceViewHolder(view);
                        holder = replaceViewHolder;
                        replaceViewHolder.radioButton = (RadioButton) view.findViewById(2131296766);
                        replaceViewHolder.titleView = (TextView) view.findViewById(2131296768);
                        replaceViewHolder.editButton = (ImageButton) view.findViewById(2131296759);
                        replaceViewHolder.deleteButton = (ImageButton) view.findViewById(2131296758);
                        break;
                    }
                    case 1: {
                        View view = LayoutInflater.from(this.context).inflate(2131492950, viewGroup, false);
                        RoleEditor roleEditor = new RoleEditor(view);
                        holder = roleEditor;
                        roleEditor.checkBox = (CheckBox) view.findViewById(2131296785);
                        roleEditor.titleView = (TextView) view.findViewById(2131296792);
                        roleEditor.speakerView = (TextView) view.findViewById(2131296795);
                        roleEditor.deleteButton = (ImageButton) view.findViewById(2131296778);
                        break;
                    }
                    default: {
                        // Mode 2 uses the parent's context, so it does not depend on a header
                        // having been created first.
                        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131492953, viewGroup, false);
                        VoiceRowHolder voiceRowHolder = new VoiceRowHolder(view);
                        holder = voiceRowHolder;
                        voiceRowHolder.titleText = (TextView) view.findViewById(2131296978);
                        voiceRowHolder.subtitleText = (TextView) view.findViewById(2131296980);
                        voiceRowHolder.checkBox = (CheckBox) view.findViewById(2131296977);
                        voiceRowHolder.button = (ImageButton) view.findViewById(2131296976);
                        break;
                    }
                }
                holder.adapter = this;
                return holder;
            }
            case 2: {
                switch (this.mode) {
                    case 0: {
                        // The parent's context is kept for later child inflation and for the
                        // delete dialogs.
                        this.context = viewGroup.getContext();
                        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131492943, viewGroup, false);
                        itemBinding = new ItemBinding(view);
                        break;
                    }
                    case 1: {
                        this.context = viewGroup.getContext();
                        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131492943, viewGroup, false);
                        itemBinding = new ItemBinding(view);
                        break;
                    }
                    default: {
                        this.context = viewGroup.getContext();
                        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131492943, viewGroup, false);
                        itemBinding = new ItemBinding(view);
                        itemBinding.expandButton.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
                itemBinding.adapter = this;
                return itemBinding;
            }
            default:
                throw new IllegalArgumentException("viewType is not valid");
        }
    }
}
