package webvtt

import android.text.Layout
import cues.CueBuilder

/** The text and settings of a WebVTT cue while it is read. */
class CueInfo {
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

    fun toBuilder(): CueBuilder {
        val builder = CueBuilder()
        builder.text = text
        builder.alignment = alignment
        builder.line = line
        builder.position = position
        builder.size = size
        return builder
    }
}
