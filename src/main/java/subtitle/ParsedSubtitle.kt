package subtitle

/** The timed cues parsed from one block of subtitle data. */
class ParsedSubtitle(@JvmField val cues: List<TimedCues>)
