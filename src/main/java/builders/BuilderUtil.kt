package builders

/** String building steps. */
object BuilderUtil {
    /** Appends [code] and then [suffix] to [builder] and returns its text. */
    @JvmStatic
    fun appendAndBuild(suffix: String, code: Int, builder: StringBuilder): String = builder.append(code).append(suffix).toString()
}
