package app.audio2;

import java.util.List;

import app.expandable.ExpandableGroup;
import app.expandable.position.ListPosition;

/**
 * Small holder shared by several callers, told apart by kind:
 * kind 16 is the model of an expandable rule list (groups and which of them are expanded);
 * kind 14 holds the shared resource paths of the native speech engine (primary, secondary);
 * kind 0 is the shared instance made by Code; kind 23 wraps a synthesis callback (target).
 */
public final class DelegatingHandler {

    public static DelegatingHandler instance;

    public final int kind;
    public Object target;
    public Object primary;
    public Object secondary;

    /**
     * kind 16: the ExpandableGroup list and a boolean[] with one expanded flag per group.
     */
    public Object groups;
    public Object expandedGroups;

    public DelegatingHandler(int kind) {
        this.kind = kind;
    }

    public DelegatingHandler(int kind, boolean unused) {
        this.kind = kind;
    }

    public DelegatingHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Rows a group takes in the flat list: its header, plus its items when expanded.
     */
    public int getFlatSize(int groupIndex) {
        ExpandableGroup group = (ExpandableGroup) ((List) groups).get(groupIndex);
        return ((boolean[]) expandedGroups)[groupIndex] ? group.getItemCount() + 1 : 1;
    }

    /**
     * The group (and, for an item row, the item index) shown at a flat list position.
     */
    public ListPosition getUnflattenedPosition(int flatPosition) {
        int remaining = flatPosition;
        int count = ((List) groups).size();
        for (int i = 0; i < count; i++) {
            int size = getFlatSize(i);
            if (remaining == 0) {
                return obtain(i, -1, 2);
            }
            if (remaining < size) {
                return obtain(i, remaining - 1, 1);
            }
            remaining -= size;
        }
        throw new RuntimeException("Unknown state");
    }

    /**
     * Flat position of the header row of the position's group.
     */
    public int getFlatPositionForGroup(ListPosition position) {
        int flat = 0;
        for (int i = 0; i < position.groupIndex; i++) {
            flat += getFlatSize(i);
        }
        return flat;
    }

    /**
     * Flat position of the header row of the given group.
     */
    public int getFlatPositionForChild(ExpandableGroup group) {
        int index = ((List) groups).indexOf(group);
        int flat = 0;
        for (int i = 0; i < index; i++) {
            flat += getFlatSize(i);
        }
        return flat;
    }

    private static ListPosition obtain(int groupIndex, int child, int type) {
        ListPosition position = ListPosition.obtain();
        position.groupIndex = groupIndex;
        position.child = child;
        position.type = type;
        return position;
    }
}
