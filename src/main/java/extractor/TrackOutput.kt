package extractor

import media.Format
import mediautil.ParsableByteArray

/** Receives the format, sample bytes and sample metadata of one track. */
interface TrackOutput {
    fun format(format: Format)

    fun sampleData(length: Int, data: ParsableByteArray)

    fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: Any?)
}
