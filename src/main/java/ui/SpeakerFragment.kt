package ui

import android.speech.tts.TextToSpeech
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicInteger

/** A speaker list screen that previews a speaker through [tts] with the values in [settings]. */
abstract class SpeakerFragment : Fragment() {
    /** Preview values: rate and pitch as percentages, volume from 0 to 1, and the text to speak. */
    class Settings {
        @JvmField var speechRate = 100
        @JvmField var pitch = 100
        @JvmField var volume = 1f
        @JvmField var previewText: String? = null
    }

    lateinit var tts: TextToSpeech
    val settings = Settings()

    companion object {
        /** Numbers the preview utterances so each one gets its own id. */
        @JvmField
        val utteranceCounter = AtomicInteger()
    }
}
