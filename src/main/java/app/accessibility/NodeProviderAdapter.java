package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

import provider.MutexLock;

public class NodeProviderAdapter extends AccessibilityNodeProvider {

    public final MutexLock delegate;

    public NodeProviderAdapter(MutexLock mutexLock) {
        super();
        this.delegate = mutexLock;
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        Logger2 node = this.delegate.createNodeInfo(virtualViewId);
        if (node == null) {
            return null;
        }
        return node.nodeInfo;
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        this.delegate.getClass();
        return null;
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final AccessibilityNodeInfo findFocus(int focus) {
        Logger2 node = this.delegate.findFocus(focus);
        if (node == null) {
            return null;
        }
        return node.nodeInfo;
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.delegate.performAction(virtualViewId, action, arguments);
    }
}
