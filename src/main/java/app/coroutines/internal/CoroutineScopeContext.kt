package app.coroutines.internal

/** The completion of a scope's coroutine: it takes its final state once; it has no children to wait for. */
class CoroutineScopeContext {
    @Volatile
    var state: Any? = null
    @Volatile
    var completed = false

    @Synchronized
    fun makeCompletingOnce(proposedUpdate: Any?): Any? {
        check(!completed) { "Job has already completed; state: $state" }
        completed = true
        state = proposedUpdate
        return proposedUpdate
    }
}
