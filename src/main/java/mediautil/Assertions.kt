package mediautil

/** Argument and state checks. */
object Assertions {
    @JvmStatic
    fun checkArgument(expression: Boolean, message: Any?) {
        if (!expression) throw IllegalArgumentException(message.toString())
    }

    @JvmStatic
    fun <T> checkStateNotNull(reference: T?): T {
        if (reference == null) throw IllegalStateException()
        return reference
    }
}
