package holder;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

/** Row of an expandable list whose child rows carry a check mark. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public Checkable checkable;
    public RecyclerView.Adapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract Checkable getCheckable();
}
