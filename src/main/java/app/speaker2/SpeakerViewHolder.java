package app.speaker2;

import android.view.View;
import android.widget.TextView;

import recycler.ViewHolder;

public final class SpeakerViewHolder extends ViewHolder {
    public View container;
    public TextView label;

    public SpeakerViewHolder(View v) {
        super(v);
    }
}
