package webvtt

import android.text.Html
import android.text.Layout
import java.util.regex.Pattern

/** Reads WebVTT cue settings and cue text. */
object WebvttParserUtil {
    /** A cue timing line: start, end and the settings after them. */
    @JvmField
    val CUE_PATTERN: Pattern = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$")

    /** Reads the `name:value` settings in [s] (line, position, size, align) into [info]. */
    @JvmStatic
    fun parseSettings(s: String, info: CueInfo) {
        for (setting in s.trim().split(Regex("\\s+"))) {
            val colon = setting.indexOf(':')
            if (colon <= 0) continue
            val value = setting.substring(colon + 1)
            when (setting.substring(0, colon)) {
                "line" -> info.line = percent(value.substringBefore(','))
                "position" -> info.position = percent(value.substringBefore(','))
                "size" -> info.size = percent(value)
                "align" -> info.alignment = when (value) {
                    "start", "left" -> Layout.Alignment.ALIGN_NORMAL
                    "end", "right" -> Layout.Alignment.ALIGN_OPPOSITE
                    "center", "middle" -> Layout.Alignment.ALIGN_CENTER
                    else -> null
                }
            }
        }
    }

    private fun percent(value: String): Float {
        val number = value.removeSuffix("%").toFloatOrNull() ?: return Float.MIN_VALUE
        return if (value.endsWith("%")) number / 100f else number
    }

    /** The cue text [s] with its tags removed and its character references resolved. */
    @JvmStatic
    fun parseText(id: String?, s: String, styles: List<Any?>): CharSequence =
        Html.fromHtml(s.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY)
}
