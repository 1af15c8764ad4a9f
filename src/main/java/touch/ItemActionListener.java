package touch;

import java.util.ArrayList;

/** An adapter whose rows can be dragged to reorder and swiped to delete. */
public interface ItemActionListener {
    void moveItem(int fromPosition, int toPosition);

    void showDeleteDialog(int position);

    /** Stores the order after a drag ends. */
    void applyChanges();

    ArrayList getDataSet();
}
