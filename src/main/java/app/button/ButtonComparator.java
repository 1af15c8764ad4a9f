/*
 * Orders MaterialButtons of a toggle group by checked state, then pressed state, then child index
 * in the group.
 */
package app.button;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonComparator implements Comparator {
    public final MaterialButtonToggleGroup toggleGroup;

    public ButtonComparator(MaterialButtonToggleGroup toggleGroup) {
        this.toggleGroup = toggleGroup;
    }

    @Override
    public final int compare(Object t, Object t1) {
        // Arguments that are not MaterialButtons throw ClassCastException.
        MaterialButton mb1 = (MaterialButton) t;
        MaterialButton mb2 = (MaterialButton) t1;
        // Order by checked state, then pressed state, then position in the group
        int cr = Boolean.valueOf(mb1.isChecked()).compareTo(mb2.isChecked());
        // false sorts before true, so unchecked and unpressed buttons come first; for two checked,
        // unpressed buttons at indexes 1 and 3 the result is negative.
        if (cr == 0) {
            cr = Boolean.valueOf(mb1.isPressed()).compareTo(mb2.isPressed());
            if (cr == 0) {
                ViewGroup vg = this.toggleGroup;
                cr = Integer.valueOf(vg.indexOfChild(mb1)).compareTo(vg.indexOfChild(mb2));
            }
        }
        return cr;
    }
}
