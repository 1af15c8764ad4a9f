/*
 * Wraps platform accessibility actions with an id, an optional command and an optional argument
 * class. It also predefines a set of standard actions as shared constants, built once in the
 * static block. Each instance holds a platform AccessibilityNodeInfo.AccessibilityAction: either
 * the one passed in or, when none is given, a new one built from the id and label. Equality,
 * hashing and getId all go through that wrapped object, and toString names it from the id, falling
 * back to the platform label.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {

    public static final AccessibilityActionCompat ACTION_FOCUS = new AccessibilityActionCompat(1);

    public static final AccessibilityActionCompat ACTION_CLEAR_FOCUS = new AccessibilityActionCompat(2);

    public static final AccessibilityActionCompat ACTION_CLICK;

    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;

    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;

    public static final AccessibilityActionCompat ACTION_EXPAND;

    public static final AccessibilityActionCompat ACTION_COLLAPSE;

    public static final AccessibilityActionCompat ACTION_DISMISS;

    public static final AccessibilityActionCompat ACTION_SCROLL_TO_POSITION;

    public static final AccessibilityActionCompat ACTION_SCROLL_UP;

    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;

    public static final AccessibilityActionCompat ACTION_SCROLL_IN_DIRECTION;

    /**
     * Platform AccessibilityNodeInfo.AccessibilityAction, typed as Object, so getId and toString
     * cast it before use; the constructor never leaves it null.
     */
    public final Object action;

    /**
     * Id as passed to the constructor; toString names the action from this, while getId asks the
     * wrapped platform action instead.
     */
    public final int actionId;

    /**
     * Command supplied at construction; every constructor call in this class passes null.
     */
    public final AccessibilityViewCommand converter;

    /**
     * Argument type for actions that take parameters, such as GranularityActionArgs for ids 256
     * and 512; null for actions without arguments.
     */
    public final Class commandClass;

    static {
        // Ids 4 through 2097152 are single-bit values, each double the one before, matching the
        // standard AccessibilityNodeInfo action constants (16 is ACTION_CLICK, 4096 is
        // ACTION_SCROLL_FORWARD).
        new AccessibilityActionCompat(4);
        new AccessibilityActionCompat(8);
        ACTION_CLICK = new AccessibilityActionCompat(16);
        new AccessibilityActionCompat(32);
        new AccessibilityActionCompat(64);
        new AccessibilityActionCompat(128);
        new AccessibilityActionCompat(GranularityActionArgs.class, 256);
        new AccessibilityActionCompat(GranularityActionArgs.class, 512);
        new AccessibilityActionCompat(HtmlElementActionArgs.class, 1024);
        new AccessibilityActionCompat(HtmlElementActionArgs.class, 2048);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(4096);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(8192);
        new AccessibilityActionCompat(16384);
        new AccessibilityActionCompat(32768);
        new AccessibilityActionCompat(65536);
        new AccessibilityActionCompat(SelectionActionArgs.class, 131072);
        ACTION_EXPAND = new AccessibilityActionCompat(262144);
        ACTION_COLLAPSE = new AccessibilityActionCompat(524288);
        ACTION_DISMISS = new AccessibilityActionCompat(1048576);
        new AccessibilityActionCompat(TextActionArgs.class, 2097152);
        // The remaining actions use platform resource ids and take the platform constant only from
        // a given SDK level. Below that level null is passed, so the constructor builds a new
        // AccessibilityAction from the id with a null label; on SDK 22, for example,
        // ACTION_SCROLL_UP wraps a fresh action built from
        // android.R.id.accessibilityActionScrollUp.
        int sdkInt = Build.VERSION.SDK_INT;
        new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN : null, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        // Scroll-to-position records ScrollActionArgs as its argument type; among the gated
        // actions only set-progress and move-window also carry one.
        ACTION_SCROLL_TO_POSITION = new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION : null, android.R.id.accessibilityActionScrollToPosition, null, null, ScrollActionArgs.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP : null, android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT : null, android.R.id.accessibilityActionScrollLeft, null, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN : null, android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT : null, android.R.id.accessibilityActionScrollRight, null, null, null);
        // Paging actions need SDK 29; on lower levels each wraps a newly built action for its
        // resource id.
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK : null, android.R.id.accessibilityActionContextClick, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 24 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS : null, android.R.id.accessibilityActionSetProgress, null, null, ProgressActionArgs.class);
        new AccessibilityActionCompat(sdkInt >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, null, null, WindowActionArgs.class);
        new AccessibilityActionCompat(sdkInt >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        ACTION_SCROLL_IN_DIRECTION = new AccessibilityActionCompat(sdkInt >= 34 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION : null, android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    /**
     * Builds a standard action from a numeric id with no label, command or argument type.
     */
    public AccessibilityActionCompat(int i3) {
        this(null, i3, null, null, null);
    }

    /**
     * Same as the id-only form but records the argument type the action expects.
     */
    public AccessibilityActionCompat(Class cls, int i3) {
        this(null, i3, null, null, cls);
    }

    /**
     * Reads the id back from the wrapped platform action, not from actionId.
     */
    public final int getId() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.action).getId();
    }

    /**
     * Two instances are equal when their wrapped platform actions are equal or both null;
     * actionId, converter and commandClass are not compared.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object obj2 = ((AccessibilityActionCompat) obj).action;
        Object obj3 = this.action;
        if (obj3 == null) {
            if (obj2 != null) {
                return false;
            }
        } else if (!obj3.equals(obj2)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes only the wrapped action, matching equals; a null action hashes to 0.
     */
    @Override
    public final int hashCode() {
        Object obj = this.action;
        return obj != null ? obj.hashCode() : 0;
    }

    /**
     * Uses the name Logger2.actionName gives for actionId. When that is "ACTION_UNKNOWN" and the
     * platform action has a label, the label is used instead, e.g. a custom action labelled
     * Archive prints "AccessibilityActionCompat: Archive".
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AccessibilityActionCompat: ");
        String name = Logger2.actionName(this.actionId);
        if (name.equals("ACTION_UNKNOWN") && ((AccessibilityNodeInfo.AccessibilityAction) this.action).getLabel() != null) {
            name = ((AccessibilityNodeInfo.AccessibilityAction) this.action).getLabel().toString();
        }
        builder.append(name);
        return builder.toString();
    }

    /**
     * obj is an existing platform action or null; when null, a new AccessibilityAction is made
     * from i3 and the label str, so action is always set.
     */
    public AccessibilityActionCompat(Object obj, int i3, String str, AccessibilityViewCommand command, Class cls) {
        this.actionId = i3;
        this.converter = command;
        if (obj == null) {
            this.action = new AccessibilityNodeInfo.AccessibilityAction(this.actionId, str);
        } else {
            this.action = obj;
        }
        this.commandClass = cls;
    }
}
