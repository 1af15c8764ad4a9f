package fonts

import android.graphics.Typeface
import com.google.android.material.resources.CancelableFontCallback

/** Receives a font once it is loaded. */
interface FontCallback : CancelableFontCallback.ApplyFont {
    fun onTypefaceChanged(typeface: Typeface?)

    override fun apply(font: Typeface) = onTypefaceChanged(font)
}
