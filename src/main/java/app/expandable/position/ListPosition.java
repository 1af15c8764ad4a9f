package app.expandable.position;

import java.util.ArrayList;

/**
 * A row of the expandable rule list: the group it belongs to and, for a child row, its index in the group (type 1);
 * a group row (type 2) has child -1. Instances are taken from a shared pool.
 */
public final class ListPosition {
    public static final ArrayList pool = new ArrayList(5);

    public int groupIndex;
    public int child;
    public int type;

    public static ListPosition obtain() {
        ListPosition position;
        synchronized (pool) {
            position = pool.isEmpty() ? new ListPosition() : (ListPosition) pool.remove(0);
        }
        position.groupIndex = 0;
        position.child = -1;
        position.type = 0;
        return position;
    }
}
