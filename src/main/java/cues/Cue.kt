package cues

import android.text.Layout

/** A subtitle cue: its text, alignment and placement (Float.MIN_VALUE / Int.MIN_VALUE when unset). */
class Cue(
    @JvmField val text: CharSequence?,
    @JvmField val alignment: Layout.Alignment?,
    @JvmField val line: Float,
    @JvmField val position: Float,
    @JvmField val size: Float,
)
