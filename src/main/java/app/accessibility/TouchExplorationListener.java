/*
 * Reacts to touch exploration being turned on or off by hiding or showing a dropdown end icon to
 * accessibility services. On each change, the owner callback's target is cast to
 * DropdownMenuIconDelegate, whose autoCompleteTextView and endIconView are read.
 */
package app.accessibility;

import viewcompat.ViewCompat;
import app.selmevex.callback.MultiplexedCallback;
import compat.util.CompatUtils;
import textfield.DropdownMenuIconDelegate;

import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import java.util.WeakHashMap;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

    /**
     * Owner whose target must be a DropdownMenuIconDelegate, or the cast in
     * onTouchExplorationStateChanged throws ClassCastException.
     */
    public final MultiplexedCallback owner;

    public TouchExplorationListener(MultiplexedCallback multiplexedCallback) {
        this.owner = multiplexedCallback;
    }

    /**
     * Equality and hashing go only through owner, so two listeners wrapping the same owner count
     * as one in equality-based collections.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TouchExplorationListener)) {
            return false;
        }
        TouchExplorationListener other = (TouchExplorationListener) obj;
        return this.owner.equals(other.owner);
    }

    @Override
    public final int hashCode() {
        return this.owner.hashCode();
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean enabled) {
        DropdownMenuIconDelegate delegate = (DropdownMenuIconDelegate) this.owner.target;
        AutoCompleteTextView autoCompleteTextView = delegate.autoCompleteTextView;
        // Nothing changes when there is no text view or when CompatUtils.hasInputType returns true
        // for it.
        if (autoCompleteTextView == null || CompatUtils.hasInputType(autoCompleteTextView)) {
            return;
        }
        // 1 and 2 are View.IMPORTANT_FOR_ACCESSIBILITY_YES and IMPORTANT_FOR_ACCESSIBILITY_NO:
        // with touch exploration on, the end icon is excluded from accessibility; with it off, it
        // is included.
        int importance = !enabled ? 1 : 2;
        WeakHashMap weakHashMap = ViewCompat.viewPropertyAnimatorMap;
        delegate.endIconView.setImportantForAccessibility(importance);
    }
}
