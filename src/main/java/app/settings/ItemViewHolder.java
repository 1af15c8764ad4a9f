/*
 * Caches the four child views of one multi-choose row. ItemAdapter.onCreateViewHolder fills them
 * in after construction, so they are null until then.
 */
package app.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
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
