package app.coroutines.job

/** Completion-state helpers for coroutines started undispatched. */
object ResultsKt {
    /** Returned by makeCompletingOnce while children still run. */
    @JvmField
    val COMPLETING_WAITING_CHILDREN = Any()

    /** The value a completed state stands for. */
    @JvmStatic
    fun unboxState(state: Any?): Any? = state
}
