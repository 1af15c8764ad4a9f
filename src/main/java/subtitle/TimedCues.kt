package subtitle

/** Cues shown from [startTimeUs] for [durationUs] (-9223372036854775807 when unset). */
class TimedCues(@JvmField val startTimeUs: Long, @JvmField val durationUs: Long, @JvmField val cues: List<Any?>)
