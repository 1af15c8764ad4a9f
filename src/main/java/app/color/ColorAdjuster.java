package app.color;

import android.content.Context;
import android.graphics.Color;

import app.graphics.ColorMath;
import app.speech.util.SpeakerHelper;
import compat.util.CompatUtils;

public final class ColorAdjuster {

    public static final int TINT_ALPHA = (int) Math.round(255 * 0.02);

    public final boolean enabled;
    public final int accentColor;
    public final int tintColor;
    public final int keyColor;
    public final float density;

    public ColorAdjuster(Context context) {
        // Values are theme attribute ids
        this.enabled = SpeakerHelper.resolveBoolean(context, 2130969024, false);
        this.accentColor = CompatUtils.resolveAttrInt(context, 2130969023, 0);
        this.tintColor = CompatUtils.resolveAttrInt(context, 2130969022, 0);
        this.keyColor = CompatUtils.resolveAttrInt(context, 2130968881, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public int adjustColor(int color, float elevation) {
        if (!enabled || ColorMath.withAlpha(color, 255) != keyColor) return color;

        float alpha = 0f;
        if (!(density <= 0) && !(elevation <= 0)) {
            float dp = elevation / density;
            float raw = 4.5f * ((float) Math.log1p(dp)) + 2f;
            alpha = Math.min(raw / 100f, 1f);
        }

        int origAlpha = Color.alpha(color);
        int blended = CompatUtils.blendColor(ColorMath.withAlpha(color, 255), alpha, accentColor);
        if (alpha > 0 && tintColor != 0) {
            int tinted = ColorMath.withAlpha(tintColor, TINT_ALPHA);
            blended = ColorMath.composite(tinted, blended);
        }
        return ColorMath.withAlpha(blended, origAlpha);
    }
}
