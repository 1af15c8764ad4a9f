/*
 * Holds a row's container and label, which the constructor leaves unset for its creator to fill.
 */
package app.speaker2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SpeakerViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public TextView label;

    public SpeakerViewHolder(View v) {
        super(v);
    }
}
