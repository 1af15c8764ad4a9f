/*
 * Backs a RecyclerView of multi-choose rows, where each row shows a SelectableItem's prefixed
 * title, count and a two-way state label next to a checkbox. Binding wires three listeners.
 * ItemClickHandler action 0 on the label flips state and redraws the label in place.
 * CheckChangeListener copies the checkbox into the item. ItemClickHandler action 1 on the whole
 * row toggles checked. The list is held by reference, so the listeners change the same items the
 * adapter reads back on rebind.
 */
package app.settings;

import codec.StringDecoder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import org.fenvobex.selmevex.R;


public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is a raw list of SelectableItem shared with whoever built the adapter. Null counts as
     * empty in getItemCount, so no row is ever bound against a null list.
     */
    public final LinkedList items;
    /**
     * It is set from the parent in every onCreateViewHolder. stateText dereferences it, so calling
     * stateText before any holder has been created throws NullPointerException.
     */
    public Context context;

    public ItemAdapter(LinkedList itemList) {
        this.items = itemList;
    }

    @Override
    public int getItemCount() {
        final LinkedList items = this.items;
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // The row layout is inflated by raw resource id with attachToRoot false, because the
        // RecyclerView attaches the row itself.
        final View item = LayoutInflater.from(parent.getContext()).inflate(2131492944, parent, false);
        // The child views are looked up once per created holder and cached on it, so binding does
        // not search the view tree for each row.
        final ItemViewHolder holder = new ItemViewHolder(item);
        holder.checkBox = item.findViewById(R.id.dialogItemMultiChooseCb);
        holder.titleView = item.findViewById(R.id.dialogItemMultiChooseTv);
        holder.countView = item.findViewById(R.id.dialogItemMultiChooseCount);
        holder.stateView = item.findViewById(R.id.dialogItemMultiChooseState);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;

        final SelectableItem item = (SelectableItem) this.items.get(position);

        // The title is one of two decoded prefixes, chosen by highlighted, followed by the item
        // text.
        holder.titleView.setText(
                new StringBuilder(item.highlighted ? StringDecoder.decode(new byte[] {-45, 70, -123}, new byte[] {}) : StringDecoder.decode(new byte[] {58, 55, 21}, new byte[] {}))
                        .append(item.text)
                        .toString()
        );
        holder.countView.setText(String.valueOf(item.count));

        holder.stateView.setText(this.stateText(item.state));

        // 点击状态文本切换状态
        holder.stateView.setOnClickListener(new ItemClickHandler(this, holder, 0));

        // 选择框
        final CheckBox checkBox = holder.checkBox;
        // The listener left over from the previous bind is removed so setChecked does not fire it.
        // Firing it would call notifyItemChanged while RecyclerView is still binding this row.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.checked);
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, holder));

        // 点击整个条目切换选中状态
        final View itemView = holder.itemView;
        itemView.setOnClickListener(null);
        // A row click toggles checked and rebinds the row, which sets the checkbox again with its
        // listener detached as above.
        itemView.setOnClickListener(new ItemClickHandler(this, holder, 1));
    }

    /**
     * Builds a decoded prefix followed by one of two string resources. State 0 picks the first
     * resource and any other value picks the second, so a state of 1, or even -1, shows the same
     * label.
     */
    public String stateText(int state) {
        return new StringBuilder()
                .append(
                        StringDecoder.decode(new byte[] {}, new byte[] {})
                )
                .append(
                        this.context.getString(
                                state == 0 ?
                                        2131886278 :
                                        2131886309
                        )
                )
                .toString();
    }
}
