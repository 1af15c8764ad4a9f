package core

/** Work run off the caller's thread; it may throw. */
interface BackgroundTask {
    @Throws(Exception::class)
    fun run()
}
