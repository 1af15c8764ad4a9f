/*
 * Builds and maintains the layered background of a MaterialButton: a main shape tinted with the
 * background tint, fill color and stroke width, a surface shape beneath it, and a mask layer used
 * with the ripple color. updateBackground creates these layers from the fields and installs them
 * on the button. getMaterialShapeDrawable and getInnerDrawable then find single layers inside
 * layerDrawable, so they return null until updateBackground has run. setShapeAppearanceModel,
 * updateInsets and updateTintedShapes push later changes into the existing layers or rebuild them,
 * and the two padding-aware methods keep the button's padding in step with its insets.
 */
package app.button;

import app.ui.util.InnerDrawable;
import app.ui.util.MaterialShapeState;
import app.ui.util.ShapeAppearance;
import app.ui.util.ShapedDrawable;

import ripple.RippleColors;
import ripple.TintState;
import ripple.TintedDrawable;

import views.ViewTags;

import compat.util.CompatUtils;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

import org.fenvobex.selmevex.R;

public final class ButtonBackgroundHelper {
    public final MaterialButton button;
    public ShapeAppearance shapeAppearanceModel;
    /**
     * Holds the RippleDrawable on the ripple path and the inner three-layer list otherwise; the
     * layer getters index into it, so its layout and theirs must change together.
     */
    public LayerDrawable layerDrawable;
    /**
     * Shape drawable passed as the ripple's mask, or on the other path a tinted wrapper drawn as
     * the top layer.
     */
    public Drawable mask;
    /**
     * Insets in pixels applied around the shape layers through an InsetDrawable; changing insetTop
     * or insetBottom through updateInsets also shifts padding.
     */
    public int insetTop;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int cornerRadius;
    public int strokeWidth;
    public ColorStateList backgroundTintList;
    public ColorStateList rippleColor;
    public ColorStateList fillColor;
    public PorterDuff.Mode tintMode;
    public boolean hasBackground;
    public int elevation;
    /**
     * When set, the surface layer is filled with the theme's colorSurface instead of 0.
     */
    public boolean hasRippleColorAttr = false;
    /**
     * Makes setShapeAppearanceModel update existing layers in place and makes updateInsets skip
     * the rebuild, though updateInsets still adjusts padding.
     */
    public boolean skipPaddingUpdate = false;
    public boolean isToggled = false;
    public boolean isEnabledBackground = true;
    public static final boolean IS_LOLLIPOP_OR_ABOVE;
    public static final boolean IS_API_22_OR_BELOW;

    static {
        int i = Build.VERSION.SDK_INT;
        IS_LOLLIPOP_OR_ABOVE = true;
        // True on SDK 22 and lower, where setShapeAppearanceModel rebuilds the whole background.
        IS_API_22_OR_BELOW = i <= 22;
    }

    public ButtonBackgroundHelper(MaterialButton button, ShapeAppearance shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    public final InnerDrawable getInnerDrawable() {
        LayerDrawable stateListDrawable = this.layerDrawable;
        // Fewer than two layers, including no background yet, gives null; with three or more
        // layers the inner drawable is taken from index 2, otherwise from index 1.
        if (stateListDrawable == null || stateListDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.layerDrawable.getNumberOfLayers() > 2) {
            return (InnerDrawable) this.layerDrawable.getDrawable(2);
        }
        return (InnerDrawable) this.layerDrawable.getDrawable(1);
    }

    /**
     * forceCreate picks the layer: false gives index 1, the main tinted shape, and true gives
     * index 0, the surface shape beneath it, matching the order updateBackground stacks them in.
     */
    public final ShapedDrawable getMaterialShapeDrawable(boolean forceCreate) {
        LayerDrawable stateListDrawable = this.layerDrawable;
        if (stateListDrawable == null || stateListDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        // With a ripple background the shape layers sit inside the inset drawable of layer 0
        if (IS_LOLLIPOP_OR_ABOVE) {
            return (ShapedDrawable) ((LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable()).getDrawable(!forceCreate ? 1 : 0);
        }
        // Without the ripple, layerDrawable is the inner layer list itself, so the index applies
        // directly.
        return (ShapedDrawable) this.layerDrawable.getDrawable(!forceCreate ? 1 : 0);
    }

    public final void setShapeAppearanceModel(ShapeAppearance shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        // On old SDKs the whole background is rebuilt, and the padding read beforehand is
        // reapplied afterwards so the rebuild leaves it as it was.
        if (IS_API_22_OR_BELOW && !this.skipPaddingUpdate) {
            WeakHashMap weakHashMap = ViewTags.tags;
            MaterialButton materialButton = this.button;
            int paddingStart = materialButton.getPaddingStart();
            int paddingTop = materialButton.getPaddingTop();
            int paddingEnd = materialButton.getPaddingEnd();
            int paddingBottom = materialButton.getPaddingBottom();
            updateBackground();
            materialButton.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            // Otherwise the new shape goes to each existing layer in place; a layer that does not
            // exist yet is skipped.
            if (getMaterialShapeDrawable(false) != null) {
                getMaterialShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
            }
            if (getMaterialShapeDrawable(true) != null) {
                getMaterialShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
            }
            if (getInnerDrawable() != null) {
                getInnerDrawable().setShapeAppearanceModel(shapeAppearanceModel);
            }
        }
    }

    /**
     * Top and bottom padding move by the change in inset: with padding top 10, old insetTop 4 and
     * newInsetTop 6, the new padding top is 10 + 6 - 4 = 12. Start and end padding are kept.
     */
    public final void updateInsets(int newInsetTop, int newInsetBottom) {
        WeakHashMap weakHashMap = ViewTags.tags;
        MaterialButton materialButton = this.button;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        // Insets are stored before updateBackground so the rebuilt InsetDrawable uses the new
        // values.
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        if (!this.skipPaddingUpdate) {
            updateBackground();
        }
        materialButton.setPaddingRelative(paddingStart, (paddingTop + newInsetTop) - oldInsetTop, paddingEnd, (paddingBottom + newInsetBottom) - oldInsetBottom);
    }

    public final void updateBackground() {
        Drawable insetDrawable;
        // Main shape: tint list, optional tint mode, stroke width and fill color all come from the
        // fields.
        ShapedDrawable materialShapeDrawable = new ShapedDrawable(this.shapeAppearanceModel);
        MaterialButton materialButton = this.button;
        materialShapeDrawable.initializeElevationOverlay(materialButton.getContext());
        materialShapeDrawable.setTintList(this.backgroundTintList);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            materialShapeDrawable.setTintMode(mode);
        }
        float width = this.strokeWidth;
        ColorStateList colorStateList = this.fillColor;
        MaterialShapeState materialShapeState = materialShapeDrawable.shapeState;
        materialShapeState.strokeWidth = width;
        materialShapeDrawable.invalidateSelf();
        // onStateChange runs only when the fill list is a different object, so the drawable
        // resolves its color for the current state.
        if (materialShapeState.fillColor != colorStateList) {
            materialShapeState.fillColor = colorStateList;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        // Surface shape: tint 0, the same stroke width, and a fill of colorSurface or 0.
        ShapedDrawable materialShapeDrawable2 = new ShapedDrawable(this.shapeAppearanceModel);
        materialShapeDrawable2.setTint(0);
        float surfaceWidth = this.strokeWidth;
        int color = this.hasRippleColorAttr ? CompatUtils.resolveViewAttr(materialButton, R.attr.colorSurface) : 0;
        MaterialShapeState materialShapeState2 = materialShapeDrawable2.shapeState;
        materialShapeState2.strokeWidth = surfaceWidth;
        materialShapeDrawable2.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(color);
        if (materialShapeState2.fillColor != valueOf) {
            materialShapeState2.fillColor = valueOf;
            materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
        }
        // Ripple path: surface below main, both inset, become the ripple content, and an opaque
        // white (-1) shape serves as the mask.
        if (IS_LOLLIPOP_OR_ABOVE) {
            ShapedDrawable materialShapeDrawable3 = new ShapedDrawable(this.shapeAppearanceModel);
            this.mask = materialShapeDrawable3;
            materialShapeDrawable3.setTint(-1);
            ColorStateList sanitizeRippleColor = RippleColors.sanitizeRippleColor(this.rippleColor);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable});
            int left = this.insetLeft;
            int top = this.insetTop;
            int right = this.insetRight;
            int bottom = this.insetBottom;
            insetDrawable = new InsetDrawable(layerDrawable, left, top, right, bottom);
            Drawable drawable = this.mask;
            RippleDrawable rippleDrawable2 = new RippleDrawable(sanitizeRippleColor, insetDrawable, drawable);
            this.layerDrawable = rippleDrawable2;
            materialButton.setInternalBackground(rippleDrawable2);
        } else {
            // Other path: the ripple color tints a wrapped shape drawn above the surface and main
            // shapes, and the three-layer list is inset.
            ShapeAppearance shapeAppearanceModel = this.shapeAppearanceModel;
            ShapedDrawable materialShapeDrawable4 = new ShapedDrawable(shapeAppearanceModel);
            TintState tintState = new TintState();
            tintState.drawable = materialShapeDrawable4;
            tintState.tintable = false;
            TintedDrawable tintedDrawable = new TintedDrawable(tintState);
            this.mask = tintedDrawable;
            tintedDrawable.setTintList(RippleColors.sanitizeRippleColor(this.rippleColor));
            LayerDrawable layerDrawable2 = new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable, this.mask});
            this.layerDrawable = layerDrawable2;
            int left = this.insetLeft;
            int top = this.insetTop;
            int right = this.insetRight;
            int bottom = this.insetBottom;
            insetDrawable = new InsetDrawable(layerDrawable2, left, top, right, bottom);
            materialButton.setInternalBackground(insetDrawable);
        }
        // Elevation and the button's current drawable state are set on the main shape found
        // through layerDrawable, so this must come after layerDrawable is assigned.
        ShapedDrawable materialShapeDrawable5 = getMaterialShapeDrawable(false);
        if (materialShapeDrawable5 != null) {
            materialShapeDrawable5.setElevation(this.elevation);
            materialShapeDrawable5.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Reapplies stroke width and fill to the existing main and surface layers without rebuilding;
     * nothing happens before updateBackground has run, and the surface layer is touched only when
     * the main one exists.
     */
    public final void updateTintedShapes() {
        ShapedDrawable materialShapeDrawable = getMaterialShapeDrawable(false);
        ShapedDrawable materialShapeDrawable2 = getMaterialShapeDrawable(true);
        if (materialShapeDrawable != null) {
            float width = this.strokeWidth;
            ColorStateList colorStateList = this.fillColor;
            MaterialShapeState materialShapeState = materialShapeDrawable.shapeState;
            materialShapeState.strokeWidth = width;
            materialShapeDrawable.invalidateSelf();
            if (materialShapeState.fillColor != colorStateList) {
                materialShapeState.fillColor = colorStateList;
                materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
            }
            if (materialShapeDrawable2 != null) {
                float surfaceWidth = this.strokeWidth;
                // The surface color is resolved from the button on every call.
                int color = this.hasRippleColorAttr ? CompatUtils.resolveViewAttr(this.button, R.attr.colorSurface) : 0;
                MaterialShapeState materialShapeState2 = materialShapeDrawable2.shapeState;
                materialShapeState2.strokeWidth = surfaceWidth;
                materialShapeDrawable2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(color);
                if (materialShapeState2.fillColor != valueOf) {
                    materialShapeState2.fillColor = valueOf;
                    materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
                }
            }
        }
    }
}
