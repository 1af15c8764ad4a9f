package entries

/** An entry of type 2 carrying a [code]. */
class DataEntry(@JvmField val code: Int) : Entry {
    override fun type(): Int = 2
}
