package app.store;

import android.util.Pair;

import java.io.File;

import app.expandable.ExpandableGroup;
import group.GroupedItem;
import java.util.Comparator;

/** One comparator class for several orders, chosen by kind (as its callers pass it). */
public final class FileComparator implements Comparator<Object> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 11:
                // scored pairs, highest score first
                return Double.compare((Double) ((Pair<?, ?>) b).second, (Double) ((Pair<?, ?>) a).second);
            case 16:
                // word counts, most frequent first
                return Integer.compare((Integer) ((Pair<?, ?>) b).second, (Integer) ((Pair<?, ?>) a).second);
            case 12:
                // rules and rule groups, by group name
                return String.valueOf(groupOf(a)).compareTo(String.valueOf(groupOf(b)));
            default:
                // files, oldest first
                return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
        }
    }

    private static String groupOf(Object item) {
        return item instanceof ExpandableGroup ? ((ExpandableGroup) item).title : ((GroupedItem) item).getGroup();
    }
}
