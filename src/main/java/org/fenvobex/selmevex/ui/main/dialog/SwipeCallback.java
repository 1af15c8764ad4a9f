package org.fenvobex.selmevex.ui.main.dialog;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import filelist.FileAdapter;

/** Swiping a row of the saved-files sheet away deletes that file. */
public final class SwipeCallback extends ItemTouchHelper.Callback {
    public final FileAdapter adapter;

    public SwipeCallback(FileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        File file = adapter.files.remove(position);
        file.delete();
        adapter.notifyItemRemoved(position);
    }
}
