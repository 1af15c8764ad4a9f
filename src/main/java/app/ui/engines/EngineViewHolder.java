package app.ui.engines;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import z1.k0_2;

public final class EngineViewHolder extends k0_2 {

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
