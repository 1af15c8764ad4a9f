/*
 * Holds a titled list of GroupedItem entries, one Boolean checked flag per item and a count of the
 * true flags. The constructor seeds the flags and the count from each item's isActivate. isChecked
 * reads a flag and grows the list with true flags for positions past its end.
 */
package app.expandable;

import java.util.ArrayList;
import java.util.List;

import group.GroupedItem;

public final class ExpandableGroup {
    public String title;
    public final List items;  //List<GroupedItem>
    public ArrayList checkedFlags;//activation flag per item
    public int activeCount;

    public ExpandableGroup(String title, List items) {
        this.title = title;
        this.items = items;
        this.checkedFlags = new ArrayList(items.size());
        ArrayList<Boolean> flags = new ArrayList<>(items.size());
        // Local counter shadows the field until assigned below; every item must be a GroupedItem
        // or the cast throws.
        int activeCount = 0;
        for (Object item : items) {
            boolean activate = ((GroupedItem) item).isActivate();
            flags.add(activate);
            if (activate) ++activeCount;
        }
        this.activeCount = activeCount;
        checkedFlags = flags;
    }

    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // positions beyond the known flags are filled in as checked
    public final boolean isChecked(int position) {
        boolean checked;
        // Example: with 3 flags, isChecked(5) appends flags for positions 3, 4 and 5 and raises
        // activeCount by 3.
        if (position >= checkedFlags.size()) {
            for (int i = checkedFlags.size(); i <= position; i++) {
                checkedFlags.add(true);
                ++activeCount;
            }
            checked = true;
        } else
            checked = (Boolean) checkedFlags.get(position);
        return checked;
    }

    @Override
    public final String toString() {
        return "ExpandableGroup{" +
                "title='" + title + '\'' +
                ", items=" + items +
                '}';
    }

}
