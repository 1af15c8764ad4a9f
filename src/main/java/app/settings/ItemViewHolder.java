package app.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.list.ListItemHolder;

public final class ItemViewHolder extends ListItemHolder {
    // CheckBox
    public TextView titleView;
    // TextView
    public TextView countView;
    // TextView
    public TextView stateView;
    // CheckBox
    public CheckBox checkBox;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
