package results

/** Results to resume a continuation with. */
object ResultUtil {
    @JvmStatic
    fun createFailure(e: Throwable): Result<Any?> = Result.failure(e)
}
