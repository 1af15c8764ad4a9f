package roleui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.TextView;

import holder.BaseViewHolder;

/** Row of one role rule: switch, name, speaker and delete button. */
public final class RoleEditor extends BaseViewHolder {
    public CheckBox checkBox;
    public TextView titleView;
    public TextView speakerView;
    public ImageButton deleteButton;

    public RoleEditor(View view) {
        super(view);
    }

    @Override
    public final Checkable getCheckable() {
        return this.checkBox;
    }
}
