package selection

/** The ids of the checked items. */
class CheckedSet {
    @JvmField
    val checked = HashSet<Int>()

    fun check(id: Int) {
        checked.add(id)
    }
}
