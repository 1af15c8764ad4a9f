/*
 * Picks a view-helper implementation at class load by SDK level (29 and up, 23 and up, 22 and up,
 * otherwise a base one). setLeftTopRightBottom and setTransitionAlpha are routed through it, so
 * callers never check the SDK version themselves.
 */
package app.transition;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils {
    public static final ViewProperty translationAlphaProperty;
    public static com.bytedance.ttnet.config.f_2 impl;

    static {
        new ViewProperty("clipBounds", Rect.class, 6);
        translationAlphaProperty = new ViewProperty("translationAlpha", Float.class, 5);
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new ViewUtilsApi29(10);
        } else if (Build.VERSION.SDK_INT >= 23) {
            impl = new ViewUtilsApi23(10);
        } else if (Build.VERSION.SDK_INT >= 22) {
            impl = new ViewUtilsApi22(10);
        } else {
            impl = new com.bytedance.ttnet.config.f_2(10);
        }
    }

    /**
     * Forwards the four edges unchanged to the implementation chosen in the static block.
     */
    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        impl.p(view, left, top, right, bottom);
    }

    public static void setTransitionAlpha(View view, int value) {
        impl.r(view, value);
    }
}
