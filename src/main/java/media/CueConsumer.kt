package media

import subtitle.TimedCues

/** Takes the cues parsed from subtitle data. */
fun interface CueConsumer {
    fun accept(cues: TimedCues)
}
