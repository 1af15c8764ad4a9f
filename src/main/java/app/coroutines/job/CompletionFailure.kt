package app.coroutines.job

/** A coroutine body's failure, kept as its completion state. */
class CompletionFailure(@JvmField val cause: Throwable, handled: Boolean) {
    @JvmField
    var handled: Boolean = handled
}
