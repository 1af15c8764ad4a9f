package app.selmevex.callback

import app.speech.SpeakerConsumer
import app.speech.util.SpeakerHelper
import org.fenvobex.selmevex.tts.speaker.Speaker

/**
 * Callback chosen by [kind]; 25 = the speaker editor opened from an engine row: a speaker saved as new joins the
 * stored speakers of its engine group (null = nothing new was made).
 */
class IntCallback(@JvmField val kind: Int) : SpeakerConsumer {
    override fun handle(speaker: Speaker?) {
        if (speaker == null) return
        val group = speaker.group
        val speakers = ArrayList(SpeakerHelper.loadSpeakersForGroup(group) ?: emptyList())
        speakers.add(speaker)
        SpeakerHelper.replaceSpeakers(group, speakers)
    }
}
