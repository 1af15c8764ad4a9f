/*
 * Holds the views of one engine row; every field starts null and is set by
 * EngineListAdapter.onCreateViewHolder right after construction.
 */
package app.ui.engines;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EngineViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView codeView;
    public ImageView typeIcon;
    public ImageButton editButton;
    public ImageButton speakButton;
    public ImageButton shareButton;

    public EngineViewHolder(View itemView) {
        super(itemView);
    }
}
