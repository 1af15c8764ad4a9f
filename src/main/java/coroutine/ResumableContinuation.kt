package coroutine

/** A suspended call waiting for its result. */
typealias ResumableContinuation = kotlin.coroutines.Continuation<Any?>
