package mediautil

/** Maps stream timestamps to playback time by an offset (-9223372036854775807 = not set). */
class TimestampAdjuster(@JvmField var firstSampleTimestampUs: Long) {
    @JvmField var timestampOffsetUs = -9223372036854775807L
    @JvmField var lastUnadjustedTimestampUs = -9223372036854775807L

    fun getFirstSampleTimestampUs(): Long = firstSampleTimestampUs

    fun getTimestampOffsetUs(): Long = timestampOffsetUs
}
