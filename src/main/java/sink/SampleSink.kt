package sink

import mediautil.ParsableByteArray

/** Takes the bytes of one sample. */
interface SampleSink {
    fun writeSample(data: ParsableByteArray)
}
