package paint

import android.graphics.Rect
import androidx.core.util.Pair

/** Per-thread rectangles for comparing text bounds. */
object PaintCompat {
    @JvmField
    val rectPairs = ThreadLocal<Pair<Rect, Rect>>()
}
