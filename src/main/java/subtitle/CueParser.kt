package subtitle

import java.util.function.Consumer

/** Parses subtitle data into timed cues. */
interface CueParser {
    fun parseCues(bs: ByteArray, i1: Int, i2: Int, h: ParseOptions, f: Consumer<TimedCues>)

    /** Parses [i2] bytes of [bs] from offset [i1] into one subtitle. */
    fun createPacket(i1: Int, bs: ByteArray, i2: Int): ParsedSubtitle

    fun reset()
}
