/*
 * Writes a row checkbox's new value into the SelectableItem at the holder's current adapter
 * position, then asks the adapter to rebind that row.
 */
package app.settings;

import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	public final ItemAdapter adapter;
	public final ItemViewHolder holder;

	public CheckChangeListener(ItemAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

    @Override
	public void onCheckedChanged(CompoundButton ignored1, boolean checked) {
		final ItemAdapter adapter = this.adapter;
		// Position is read when the change happens, not when the row was bound, so it follows
		// moves. An unbound holder reports -1, which the list lookup cannot accept.
		final int index = this.holder.getAdapterPosition();
		final SelectableItem item = (SelectableItem) adapter.items.get(index);
		item.checked = checked;
        adapter.notifyItemChanged(index);
	}
}
