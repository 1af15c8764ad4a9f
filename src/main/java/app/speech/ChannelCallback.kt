package app.speech

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Receives one engine request of a [SpeechSynthesizer2]: the audio goes to the task's channel, a
 * finished request marks the task ready and a failed one keeps its message for the retry notice.
 */
class ChannelCallback(
    @JvmField val owner: SpeechSynthesizer2,
    @JvmField val channel: SendChannel<ByteArray>,
) : SynthesisCallback2 {

    override fun onSpeakStart() {}

    override fun onAudioChunk(length: Int, data: ByteArray) {
        if (owner.stopped || length <= 0) return
        channel.trySendBlocking(data.copyOf(length))
    }

    override fun onSpeakFailed(message: String) {
        owner.errorMessage.set(message)
    }

    override fun resetState() {
        owner.ready.set(true)
    }
}
