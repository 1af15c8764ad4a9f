package entries

/** An entry read from a source; [type] 2 is a [DataEntry]. */
interface Entry {
    fun type(): Int
}
