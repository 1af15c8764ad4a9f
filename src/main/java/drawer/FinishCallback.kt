package drawer

/** Called when a step the main screen waits for has finished. */
interface FinishCallback {
    fun onFinish()
}
