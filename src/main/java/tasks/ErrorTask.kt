package tasks

import app.bridge.Dispatcher
import app.speech.misc.MultiRoleHolder
import com.vivo.speechsdk.api.SpeechError

/** Posted to the owner's looper: reports [error] at [progress] to the owner's dispatcher. */
class ErrorTask(
    @JvmField val owner: MultiRoleHolder,
    @JvmField val error: SpeechError,
    @JvmField val progress: Int,
    @JvmField val kind: Int,
    @JvmField val flag: Boolean
) : Runnable {
    override fun run() {
        (owner.payload as Dispatcher).onSpeechError(error, progress)
    }
}
