package glyph

import android.graphics.Paint

/** Paint calls of API 23. */
object PaintApi23 {
    @JvmStatic
    fun hasGlyph(paint: Paint, text: String): Boolean = paint.hasGlyph(text)
}
