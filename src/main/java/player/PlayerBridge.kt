package player

import app.tts4.TtsSession

/** The playing session a player callback reports to. */
typealias PlayerBridge = TtsSession

/** Whether the session has not stopped yet (state 4 is stopped). */
val TtsSession.active: Boolean
    get() = state != 4

/** Ends playback: the session is released without stopping the engine. */
fun TtsSession.setPlaying(playing: Boolean) {
    if (!playing) release(false)
}
