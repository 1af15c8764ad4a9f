package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import provider.MutexLock;

public final class ExtraDataNodeProvider extends NodeProviderAdapter {
    public ExtraDataNodeProvider(MutexLock mutexLock) {
        super(mutexLock);
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final void addExtraDataToAccessibilityNodeInfo(int i3, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle bundle) {
        this.delegate.getClass();
    }
}
