/*
 * Lets an accessibility node report that it is traversed after a given view.
 */
package app.ui.compat;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityHelper {

    public static void setTraversalAfter(View view, AccessibilityNodeInfo info) {
        info.setTraversalAfter(view);
    }
}
