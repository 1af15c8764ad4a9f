/*
 * Speaks a list of text segments into a SynthesisCallback. speakEntries walks the entries, picks a
 * speaker and engine for each, and applies replacement rules. It handles control entries that
 * change prosody or insert silence, and calls engine.speak with a ChannelCallback that writes
 * audio into a channel. pumpAudio reads that channel and forwards bytes to the callback in pieces
 * of at most maxBufferSize. Both methods watch the shared stopped flag. speakEntries closes the
 * channel in its finally block, and only then can pumpAudio return.
 */
package app.speech

import codec.StringDecoder
import android.speech.tts.SynthesisCallback
import android.text.TextUtils
import app.audio.Vector3
import app.log.Logger2
import app.replace.ReplaceManager
import settings.AppSettings
import app.speech.util.SpeakerCache
import emoji.SentenceSplitter
import emoji.TextHelper
import emoji.TextSegment
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import org.fenvobex.selmevex.tts.speaker.Speaker
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min

class SpeechSynthesizer2(
    private val entries: List<TextSegment>,
    @JvmField val callback: SynthesisCallback,
    private val mode: Int,
    private var speaker: Speaker?,
    private val context: TtsSynthesizer
) {
    companion object {
        val TAG : String = SpeechSynthesizer2::class.java.simpleName
    }

    @Volatile
    @JvmField
    var stopped = false
    /**
     * Must be assigned before the first speak. When mode is 2, selectSpeaker never sets it, so
     * only a speaker passed to the constructor provides it.
     */
    private lateinit var engine: Synthesizer

    suspend fun pumpAudio(channel : Channel<ByteArray>) {
        val maxBuffer = callback.maxBufferSize
        // The loop ends once the channel is closed and empty. If stopped is set, it breaks early
        // and the drain below consumes the rest.
        for (pData in channel) {
            if (stopped) break
            val size = pData.size
            var copied = 0

            while (copied < size) {
                // For example, a 10000-byte array with maxBuffer 4096 is forwarded as 4096, 4096
                // and 1808 bytes.
                val chunkSize = min(maxBuffer, size - copied)
                callback.audioAvailable(pData, copied, chunkSize)
                copied += chunkSize
            }
        }
        // Drain whatever is still queued after stopping
        for (pData in channel) {
        }

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    suspend fun speakEntries(channel: Channel<ByteArray>) {
        try {
            val appSettings = settings()
            // Only mode 0 with debug mode on reports the joined segment text to the listener
            // before speaking.
            if (mode == 0 && appSettings.debugMode) {
                context.listener.onResult(
                    context.service.getString(2131886460),
                    SentenceSplitter.joinSegments(entries)
                )
            }
            if (speaker != null) {
                engine = SpeechCache.getEngine(context.service, speaker!!)
            }
            val resultCallback = ChannelCallback(this, channel)
            for (entry in entries) {
                if (stopped) return
                Logger2.logObject(TAG, entry)
                val text = entry.text
                val pinyin = entry.pinyin
                // An entry whose pinyin equals this marker is a control entry. It changes prosody
                // or emits silence and is never spoken.
                if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == pinyin) {
                    applyControl(text, channel)
                    continue
                }
                // If no speaker can be found, the whole run ends and the finally block closes the
                // channel.
                if (!this.selectSpeaker(entry)) return
                val replacement = ReplaceManager.applyRules(context.service, text)
                if (appSettings.autoSkip && TextHelper.isIgnorable(replacement)) continue
                currentText.set(replacement)
                // Both timing slots are cleared before each spoken entry.
                timing[1] = 0L
                timing[0] = 0L
                // Up to three attempts, waiting one second longer after each failure
                var attempts = 0
                // A failed attempt reports the error, then waits 1 s, 2 s and 3 s after the first,
                // second and third failures. After the third wait the loop exits and the run ends.
                while (!stopped && attempts < 3) {
                    attempts++
                    ready.set(false)
                    engine.speak(context.rate, context.pitch, replacement, resultCallback)
                    if (stopped) return
                    if (ready.get()) break
                    context.listener.onResult(
                        context.service.getString(2131886385),
                        context.service.getString(2131886462, errorMessage.get(), attempts)
                    )
                    delay(attempts * 1000L)
                }
                if (!ready.get()) return
            }
        } finally {
            // Closing here on every exit, including exceptions and cancellation, lets pumpAudio
            // finish.
            channel.close()
        }
    }

    private val timing = LongArray(2)
    @JvmField
    val ready = AtomicBoolean(true)
    private val currentText = AtomicReference<String>(null)
    @JvmField
    val errorMessage = AtomicReference<String>(null)
    /**
     * All three factors start at 1, and the control commands below overwrite x, y or z.
     */
    private val prosody = Vector3().apply {
        x = 1f
        y = 1f
        z = 1f
    }

    private fun settings(): AppSettings =
        AppSettings.instance

    suspend fun applyControl(
        text: String,
        controlOutput: SendChannel<ByteArray>
    ) {
        // Control entries are wrapped in two characters on each side
        val body = text.substring(2, text.length - 2)
        val items = body.split(*charArrayOf())

        // The command is compared after trimming and uppercasing.
        val command = items[0].trim().toString().uppercase()
        when (command) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                // A missing or unparsable value resets the factor to 1.
                prosody.z = if (items.size < 2) 1f else (items[1].toFloatOrNull() ?: 1f)
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                val dt = if (items.size < 2) 500 else items[1].toIntOrNull() ?: 500
                // Silence length defaults to 500 ms. At a sampleRate of 16000, 500 ms gives 8000
                // samples, sent as 16000 zero bytes at two bytes per sample.
                val duration = (dt / 1000.0f * context.sampleRate).toInt()
                controlOutput.send(ByteArray(2 * duration))
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                prosody.y = if (items.size < 2) 1f else (items[1].toFloatOrNull() ?: 1f)
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                prosody.x = if (items.size < 2) 1f else (items[1].toFloatOrNull() ?: 1f)
            }
        }
    }

    private fun selectSpeaker(entry: TextSegment): Boolean {
        // Mode 2 keeps the current speaker
        if (mode == 2) return true
        var selected : String? = entry.pinyinTone
        val spoken = entry.isSpoken
        val ctx = context
        // Unless mode is 2, an entry that is not spoken but carries a tone name uses that name
        // directly.
        if (!spoken && !TextUtils.isEmpty(selected)) {
            //     nothing
        } else if (mode == 1 && !entry.isOpen) {
            selected = null
        } else if (entry.isBreak) {
            selected = entry.pinyinTone
            if (!TextUtils.isEmpty(selected)) {
                //       nothing
            } else if (!entry.isOpen && ctx.primaryIndex >= 0
                && ctx.primaryIndex < ctx.primaryVoices.size
            ) {
                //         same
                selected = ctx.primaryVoices[ctx.primaryIndex]
            } else {
                // Cycles through the primary voices. With 3 voices, index -1 becomes 0 and index 2
                // wraps to 0.
                ctx.primaryIndex = (ctx.primaryIndex + 1) % ctx.primaryVoices.size
                selected = ctx.primaryVoices[ctx.primaryIndex]
            }
        } else {
            // Moves on to the next fallback voice for open entries, or when no fallback voice has
            // been chosen yet (a negative index).
            if (entry.isOpen || ctx.fallbackIndex < 0) {
                ctx.fallbackIndex = (ctx.fallbackIndex + 1) % ctx.fallbackVoices.size
            }
            selected = ctx.fallbackVoices[ctx.fallbackIndex]
        }
        val sp = SpeakerCache.get(selected)
        speaker = sp
        // On a failed lookup, the error text is the resource string followed by the requested
        // name. The method returns false so speakEntries stops.
        if (sp == null) {
            val msg = ctx.service.getString(2131886451) + selected
            ready.set(false)
            errorMessage.set(msg)
            return false
        } else {
            engine = SpeechCache.getEngine(ctx.service, sp)
        }
        return true
    }
}
