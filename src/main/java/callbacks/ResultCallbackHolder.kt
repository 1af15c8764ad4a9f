package callbacks

import app.bridge.MultiHolder
import extractor.TrackOutput
import mediautil.ParsableByteArray

/** Writes a timed message to every caption track of [holder] (its secondary). */
class ResultCallbackHolder(@JvmField val holder: MultiHolder, @JvmField val kind: Int) {
    fun consume(timeUs: Long, data: ParsableByteArray) {
        val size = data.bytesLeft()
        for (output in holder.secondary as Array<TrackOutput?>) {
            if (output == null) continue
            val start = data.position
            output.sampleData(size, data)
            data.setPosition(start)
            output.sampleMetadata(timeUs, 1, size, 0, null)
        }
    }
}
