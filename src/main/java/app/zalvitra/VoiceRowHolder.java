package app.zalvitra;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.TextView;

import M4.a_2;

public final class VoiceRowHolder extends a_2 {
    public CheckBox checkBox;

    public TextView titleText;
    public TextView subtitleText;

    public ImageButton button;

    public VoiceRowHolder(View itemView) {
        super(itemView);
    }

    @Override
    public Checkable t() {
        return checkBox;
    }
}
