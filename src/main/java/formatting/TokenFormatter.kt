package formatting

/** Formats one token of a delimited list. */
fun interface TokenFormatter {
    fun format(token: String): CharSequence
}
