/*
 * Extends the node provider adapter with an extra-data hook that adds nothing to the node or
 * bundle.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

public final class ExtraDataNodeProvider extends NodeProviderAdapter {
    public ExtraDataNodeProvider(AccessibilityNodeProviderCompat mutexLock) {
        super(mutexLock);
    }

    /**
     * Only dereferences the delegate, which throws NullPointerException if it is null; the node
     * info and bundle are left as they were.
     */
    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final void addExtraDataToAccessibilityNodeInfo(int i3, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle bundle) {
        this.delegate.getClass();
    }
}
