package emoji;

import android.text.TextPaint;

/** Tells whether the system font draws an emoji sequence itself, measuring with a small text paint. */
public final class GlyphChecker {
    public static final ThreadLocal<StringBuilder> stringBuilders = new ThreadLocal<>();
    public final TextPaint paint;

    public GlyphChecker() {
        paint = new TextPaint();
        paint.setTextSize(10.0f);
    }
}
