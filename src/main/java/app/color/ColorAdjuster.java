/*
 * Blends an accent overlay into colors that match the themed surface color, more strongly at
 * higher elevation, using theme values read once in the constructor. Colors that don't match pass
 * through unchanged, and so does every color when the feature is off.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import org.fenvobex.selmevex.R;

public final class ColorAdjuster {

    /**
     * round(255 * 0.02) = round(5.1) = 5, the alpha of the extra tint layer.
     */
    public static final int TINT_ALPHA = (int) Math.round(255 * 0.02);

    public final boolean enabled;
    public final int accentColor;
    public final int tintColor;
    public final int keyColor;
    public final float density;

    public ColorAdjuster(Context context) {
        this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.tintColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.keyColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public int adjustColor(int color, float elevation) {
        // The match compares the color made opaque, so a translucent version of the surface color
        // still qualifies.
        if (!enabled || ColorUtils.setAlphaComponent(color, 255) != keyColor) return color;

        float alpha = 0f;
        if (!(density <= 0) && !(elevation <= 0)) {
            float dp = elevation / density;
            // Elevation is converted from pixels to dp first. For example, 8 px at density 2 gives
            // 4 dp, and 4.5 * ln(5) + 2 ≈ 9.24, so alpha ≈ 0.092; alpha is capped at 1. Zero or
            // negative elevation or density leaves alpha at 0.
            float raw = 4.5f * ((float) Math.log1p(dp)) + 2f;
            alpha = Math.min(raw / 100f, 1f);
        }

        int origAlpha = Color.alpha(color);
        int blended = MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), accentColor, alpha);
        if (alpha > 0 && tintColor != 0) {
            int tinted = ColorUtils.setAlphaComponent(tintColor, TINT_ALPHA);
            blended = ColorUtils.compositeColors(tinted, blended);
        }
        // The blend is done on an opaque color, and the caller's original alpha is put back here.
        return ColorUtils.setAlphaComponent(blended, origAlpha);
    }
}
