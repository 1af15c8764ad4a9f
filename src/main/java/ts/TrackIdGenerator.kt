package ts

/** Gives the ids of the tracks of a program: firstTrackId, then every trackIdIncrement. */
class TrackIdGenerator(private val prefix: String, private val firstTrackId: Int, private val trackIdIncrement: Int) {
    @JvmField var trackId = Int.MIN_VALUE
    @JvmField var formatId: String? = null

    fun generateNewId() {
        trackId = if (trackId == Int.MIN_VALUE) firstTrackId else trackId + trackIdIncrement
        formatId = prefix + trackId
    }

    fun maybeThrowUninitializedError() {
        check(trackId != Int.MIN_VALUE) { "generateNewId() must be called before retrieving ids." }
    }
}
