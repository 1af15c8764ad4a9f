/*
 * Static pass-throughs that call Android View, Drawable, PopupWindow, Context and TextPaint
 * methods directly, each taking its target object as the first argument.
 */
package app.ui.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class ViewCompatHelper {

    public static void setCompoundDrawableTintList(TextView view, ColorStateList tint) {
        view.setCompoundDrawableTintList(tint);
    }

    public static void setCompoundDrawableTintMode(TextView view, PorterDuff.Mode tintMode) {
        view.setCompoundDrawableTintMode(tintMode);
    }

    public static Drawable getButtonDrawable(CompoundButton view) {
        return view.getButtonDrawable();
    }

    /**
     * Returns the view's current hyphenation setting, as one of the Layout hyphenation constants.
     */
    public static int getHyphenationFrequency(AppCompatTextView view) {
        return view.getHyphenationFrequency();
    }

    public static void setHyphenationFrequency(AppCompatTextView view, int hyphenationFrequency) {
        view.setHyphenationFrequency(hyphenationFrequency);
    }

    /**
     * Returns the view's current line-break strategy, as one of the Layout break-strategy
     * constants.
     */
    public static int getBreakStrategy(AppCompatTextView view) {
        return view.getBreakStrategy();
    }

    public static void setBreakStrategy(AppCompatTextView view, int breakStrategy) {
        view.setBreakStrategy(breakStrategy);
    }

    public static int getLayoutDirection(Drawable drawable) {
        return drawable.getLayoutDirection();
    }

    /**
     * Returns the drawable's own result, which is true when the change altered its appearance.
     */
    public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
        return drawable.setLayoutDirection(layoutDirection);
    }

    /**
     * Copies the gravity, size and all seven insets of the layer at index, absolute and relative,
     * from one drawable to the other; both drawables need a layer at that index.
     */
    public static void copyLayerProperties(LayerDrawable from, LayerDrawable to, int index) {
        to.setLayerGravity(index, from.getLayerGravity(index));
        to.setLayerWidth(index, from.getLayerWidth(index));
        to.setLayerHeight(index, from.getLayerHeight(index));
        to.setLayerInsetLeft(index, from.getLayerInsetLeft(index));
        to.setLayerInsetRight(index, from.getLayerInsetRight(index));
        to.setLayerInsetTop(index, from.getLayerInsetTop(index));
        to.setLayerInsetBottom(index, from.getLayerInsetBottom(index));
        to.setLayerInsetStart(index, from.getLayerInsetStart(index));
        to.setLayerInsetEnd(index, from.getLayerInsetEnd(index));
    }

    /**
     * The color is resolved against the context's current theme.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static void setOverlapAnchor(PopupWindow view, boolean overlapAnchor) {
        view.setOverlapAnchor(overlapAnchor);
    }

    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        popupWindow.setWindowLayoutType(layoutType);
    }

    /**
     * Returns the system service name registered for InputMethodManager, not the service itself.
     */
    public static String getInputMethodServiceName(Context context) {
        return context.getSystemServiceName(InputMethodManager.class);
    }

    /**
     * The manager is returned as Object, so callers must cast it.
     */
    public static Object getInputMethodManager(Context context) {
        return context.getSystemService(InputMethodManager.class);
    }

    /**
     * True when the paint's typeface can draw the string, which may be a full grapheme cluster,
     * with its own glyph.
     */
    public static boolean hasGlyph(TextPaint paint, String string) {
        return paint.hasGlyph(string);
    }
}
