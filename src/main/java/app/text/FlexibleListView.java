/*
 * Kotlin's AbstractList derives equality, search and iteration from get and getSize, so each
 * override only switches on the mode fixed by the constructor. The source is kept by reference
 * rather than copied, so later changes to the matcher or list show through.
 */
package app.text;

import kotlin.collections.AbstractList;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Read-only list that either exposes the groups of a regex match (mode 0)
 * or shows a backing list in reverse order (mode 1).
 */
public final class FlexibleListView extends AbstractList {

    public final Object source;
    /**
     * 0 is set by the MatchHolder constructor and 1 by the List constructor; any value other than
     * 0 follows the list branch.
     */
    public final int mode;

    public FlexibleListView(MatchHolder holder) {
        this.mode = 0;
        this.source = holder;
    }

    public FlexibleListView(List list) {
        this.mode = 1;
        this.source = list;
    }

    @Override
    public final Object get(int index) {
        switch (mode) {
            case 0:
                String group = ((MatchHolder) source).matcher.group(index);
                // A group that did not take part in the match yields null, which is returned as an
                // empty string.
                return group == null ? "" : group;

            default:
                // The bounds come from this view's own size; for a backing list of size 3, index 0
                // maps to 2 and index 2 maps to 0, while 3 throws.
                if (index < 0 || index > CollectionsKt.getLastIndex(this))
                    throw new IndexOutOfBoundsException("Element index " + index + " must be in range [" + new IntRange(0, CollectionsKt.getLastIndex(this)) + "].");
                // read from the end of the backing list
                index = CollectionsKt.getLastIndex(this) - index;
                return ((List) source).get(index);
        }
    }

    @Override
    public final int getSize() {
        switch (mode) {
            case 0:
                // Adds one for group 0, the whole match, so a pattern with two groups gives a size
                // of 3.
                return ((MatchHolder) source).matcher.groupCount() + 1;

            default:
                return ((List) source).size();
        }
    }

    @Override
    public boolean contains(Object element) {
        switch (mode) {
            case 0:
                // Group values are always strings, so any other element returns false without a
                // scan.
                if (!(element instanceof String)) return false;
                return super.contains((String) element);

            default:
                return super.contains(element);
        }
    }

    @Override
    public int indexOf(Object element) {
        switch (mode) {
            case 0:
                if (!(element instanceof String)) return -1;
                return super.indexOf((String) element);

            default:
                return super.indexOf(element);
        }
    }

    @Override
    public int lastIndexOf(Object element) {
        switch (mode) {
            case 0:
                if (!(element instanceof String)) return -1;
                return super.lastIndexOf((String) element);

            default:
                return super.lastIndexOf(element);
        }
    }

    @Override
    public Iterator iterator() {
        switch (mode) {
            case 1:
                // Mode 1 hands out a list iterator from index 0, which still reads through get and
                // therefore walks the list in reverse.
                return super.listIterator(0);

            default:
                return super.iterator();
        }
    }

    @Override
    public ListIterator listIterator() {
        switch (mode) {
            case 1:
                return super.listIterator(0);

            default:
                return super.listIterator();
        }
    }

    @Override
    public ListIterator listIterator(int index) {
        switch (mode) {
            case 1:
                return super.listIterator(index);

            default:
                return super.listIterator(index);
        }
    }

}
