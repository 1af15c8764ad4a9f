/*
 * Sends the byte array currently held in a shared reference into an audio channel, unless
 * synthesis has stopped or sending is closed.
 */
package app.speech

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel

class AudioSynthesisCoroutine(
    private val tts: SpeechSynthesizer2,
    private val channel: Channel<ByteArray>,
    private val ref: Ref.ObjectRef<ByteArray>
) {
    suspend fun run() {
        // ref.element is read only at send time, so the array sent is whatever was stored last,
        // and send may suspend until the receiver takes it.
        if (tts.stopped || channel.isClosedForSend) return
        channel.send(ref.element)
    }
}
