package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.fenvobex.selmevex.R;

/** Group row of the expandable rule lists (layout item_rule_group): arrow, check box for the whole group, count, expand button. */
public final class ItemBinding extends RecyclerView.ViewHolder {
    public final View arrowView;
    public final CheckBox checkBox;
    public final TextView countText;
    public final View expandButton;
    public RecyclerView.Adapter adapter;

    public ItemBinding(View itemView) {
        super(itemView);
        this.arrowView = itemView.findViewById(R.id.group_arrow);
        this.checkBox = itemView.findViewById(R.id.group_check);
        this.countText = itemView.findViewById(R.id.group_count);
        this.expandButton = itemView.findViewById(R.id.group_expand);
    }
}
