package ts

import extractor.ExtractorOutput
import mediautil.TimestampAdjuster

/** Sets up the track a reader writes to. */
interface TrackInitializer {
    fun initTrack(adjuster: TimestampAdjuster, output: ExtractorOutput, idGenerator: TrackIdGenerator)
}
