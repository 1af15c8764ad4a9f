package app.zalvitra;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import z1.k0_2;

public final class PoolItemHolder extends k0_2 {
    public TextView groupText;
    public TextView nameText;
    public TextView speakerText;

    public ImageButton deleteButton;
    public ImageButton editButton;

    public PoolItemHolder(View itemView) {
        super(itemView);
    }
}
