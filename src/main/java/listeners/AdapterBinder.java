package listeners;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.PageListener;

import touch.ItemActionListener;

/**
 * Binds drag-to-reorder and swipe-to-delete of a list to its adapter; after each move the
 * announcer tells accessibility users where the row went.
 */
public final class AdapterBinder extends ItemTouchHelper.Callback {
    public final ItemActionListener adapter;
    public final PageListener announcer;

    public AdapterBinder(ItemActionListener adapter, PageListener announcer) {
        this.adapter = adapter;
        this.announcer = announcer;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int to = target.getAdapterPosition();
        adapter.moveItem(viewHolder.getAdapterPosition(), to);
        announcer.announcePageChange(to, adapter.getDataSet());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.showDeleteDialog(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.applyChanges();
    }
}
