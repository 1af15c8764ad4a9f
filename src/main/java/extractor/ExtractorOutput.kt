package extractor

/** Gives the [TrackOutput] of a track by id and type. */
interface ExtractorOutput {
    fun track(id: Int, type: Int): TrackOutput
}
