/*
 * Caches the views of one row in the assigned-voice list. ZalviTraAdapter creates it, fills these
 * fields with findViewById and binds a RoleKey's group, name and speaker to them.
 */
package app.zalvitra;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PoolItemHolder extends RecyclerView.ViewHolder {
    public TextView groupText;
    public TextView nameText;
    public TextView speakerText;

    public ImageButton deleteButton;
    public ImageButton editButton;

    public PoolItemHolder(View itemView) {
        super(itemView);
    }
}
