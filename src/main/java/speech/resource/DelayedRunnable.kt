package speech.resource

/** A task that [DeferredAction] (method 2) runs later on its caller's behalf. */
interface DelayedRunnable {
    fun run()
}
