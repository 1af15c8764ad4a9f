package cues

import android.text.Layout

/** Builds a [Cue]. */
class CueBuilder {
    @JvmField
    var text: CharSequence? = null

    @JvmField
    var alignment: Layout.Alignment? = null

    @JvmField
    var line = Float.MIN_VALUE

    @JvmField
    var position = Float.MIN_VALUE

    @JvmField
    var size = Float.MIN_VALUE

    fun build(): Cue = Cue(text, alignment, line, position, size)
}
