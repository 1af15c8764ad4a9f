package labels

/** Turns a time in milliseconds into the text of a label. */
interface ValueFormatter {
    fun formatTime(l: Long): String
}
