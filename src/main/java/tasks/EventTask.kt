package tasks

import app.speech.misc.MultiRoleHolder
import runtime.ObserverRegistry
import runtime.TerminalEvent
import runtime.WorkEvent

/** Hands [event] to every observer the owner's registry holds; a terminal event also clears them. */
class EventTask(@JvmField val kind: Int, @JvmField val owner: MultiRoleHolder, @JvmField val event: WorkEvent) : Runnable {
    override fun run() {
        val registry = owner.payload as ObserverRegistry
        for (observer in ArrayList(registry.observers.values)) {
            observer(event)
        }
        if (event is TerminalEvent) {
            registry.observers.clear()
        }
    }
}
