/*
 * Exposes an AndroidX AccessibilityNodeProviderCompat through the platform
 * AccessibilityNodeProvider interface, forwarding calls to the delegate given at construction.
 * Node lookups unwrap the compat node into its platform AccessibilityNodeInfo and pass a null
 * result through as null. Actions are forwarded with their arguments unchanged. Text search does
 * not reach the delegate's lookups and always answers null.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

public class NodeProviderAdapter extends AccessibilityNodeProvider {

    public final AccessibilityNodeProviderCompat delegate;

    public NodeProviderAdapter(AccessibilityNodeProviderCompat mutexLock) {
        super();
        this.delegate = mutexLock;
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat node = this.delegate.createAccessibilityNodeInfo(virtualViewId);
        if (node == null) {
            return null;
        }
        return node.unwrap();
    }

    /**
     * Returns null for every query, so this provider reports no text matches; the delegate is only
     * dereferenced.
     */
    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        this.delegate.getClass();
        return null;
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat node = this.delegate.findFocus(focus);
        if (node == null) {
            return null;
        }
        return node.unwrap();
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // Passes the delegate's boolean result straight back to the platform.
        return this.delegate.performAction(virtualViewId, action, arguments);
    }
}
