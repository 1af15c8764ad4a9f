package util

import codec.StringDecoder
import subtitle.CueParser
import subtitle.ParseOptions
import subtitle.ParsedSubtitle
import subtitle.TimedCues

/** Shared steps of the bridge classes. */
object Helpers {
    /** Parses [length] bytes of [data] with [parser] into one subtitle. */
    @JvmStatic
    fun parseToSubtitle(parser: CueParser, data: ByteArray, length: Int): ParsedSubtitle {
        val cues = ArrayList<TimedCues>()
        parser.parseCues(data, 0, length, ParseOptions()) { cues.add(it) }
        return ParsedSubtitle(cues)
    }

    /** Appends the hidden string of [a]/[b] to [builder] and returns its text. */
    @JvmStatic
    fun appendDecoded(a: ByteArray, b: ByteArray, builder: StringBuilder): String = builder.append(StringDecoder.decode(a, b)).toString()
}
