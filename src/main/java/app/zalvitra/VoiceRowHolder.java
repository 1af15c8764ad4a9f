/*
 * Holds the views of one voice row that has a checkbox, and getCheckable hands back that checkbox
 * as the row's Checkable.
 */
package app.zalvitra;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.TextView;

import holder.BaseViewHolder;

public final class VoiceRowHolder extends BaseViewHolder {
    public CheckBox checkBox;

    public TextView titleText;
    public TextView subtitleText;

    public ImageButton button;

    public VoiceRowHolder(View itemView) {
        super(itemView);
    }

    @Override
    public Checkable getCheckable() {
        return checkBox;
    }
}
