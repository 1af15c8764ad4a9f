package speech.resource

import app.bridge.MultiHolder

/** Runs the action selected by [method] on [target]. */
class DeferredAction(
    /**
     * One of:
     *  - [MultiHolder]
     *  - [Runnable]
     *  - [DelayedRunnable]
     *  - [FlagOwner]
     */
    @JvmField val target: Any,
    @JvmField val method: Int,
) : () -> Unit {

    override operator fun invoke() {
        // Method must match the type of target or the cast throws ClassCastException; every value
        // from 3 up, and every negative one, sets the flag.
        when (method) {
            0 -> {
                target as MultiHolder
                (target.secondary as ResultListener).onProgress(target.tertiary as Array<String>?)
            }
            1 -> (target as Runnable).run()
            2 -> (target as DelayedRunnable).run()
            else -> (target as FlagOwner).flag.value = true
        }
    }

}
