package subtitle

import media.CueConsumer

/** Parses subtitle data into timed cues. */
interface CueParser {
    fun parseCues(bs: ByteArray, i1: Int, i2: Int, h: ParseOptions, f: CueConsumer)

    /** Parses [i2] bytes of [bs] into one subtitle. */
    fun createPacket(i1: Int, bs: ByteArray, i2: Int): ParsedSubtitle

    fun reset()
}
