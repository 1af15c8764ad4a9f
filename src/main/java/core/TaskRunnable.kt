package core

import speech.resource.DeferredAction

/** A runnable by [kind]: 0 completes the request held by [target], 2 runs [target] as a function, else runs it as a Runnable. */
class TaskRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> DeferredAction(target, 0)()
            2 -> (target as () -> Unit)()
            else -> (target as Runnable).run()
        }
    }
}
