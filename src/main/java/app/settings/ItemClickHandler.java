/*
 * Click listener for one adapter row, where the action fixed at construction decides the effect.
 * Action 0 flips the item's state and redraws only the state label. Any other action flips checked
 * and has the adapter rebind the row.
 */
package app.settings;

import android.view.View;

public final class ItemClickHandler implements View.OnClickListener {

	public final int action;
	public final ItemAdapter adapter;
	public final ItemViewHolder holder;

	public ItemClickHandler(ItemAdapter adapter, ItemViewHolder holder, int action) {
		this.action = action;
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View ignored) {
		switch (this.action) {
			case 0:
				final ItemAdapter adapter = this.adapter;

				final int index = this.holder.getAdapterPosition();
				final SelectableItem item = (SelectableItem) adapter.items.get(index);
				// 1 - state swaps 0 and 1. An out-of-range value such as 2 becomes -1, which
				// stateText still shows with the non-zero label.
				item.state = (1 - item.state);
				// The label is updated directly instead of through notifyItemChanged, so the
				// checkbox and the other views of the row are not rebound.
				this.holder.stateView.setText(adapter.stateText(item.state));
				return;
			default:
				final ItemAdapter adapter1 = this.adapter;

				final int index1 = this.holder.getAdapterPosition();
				final SelectableItem item1 = (SelectableItem) adapter1.items.get(index1);
				item1.checked = !item1.checked;
				adapter1.notifyItemChanged(index1);
		}

	}
}
