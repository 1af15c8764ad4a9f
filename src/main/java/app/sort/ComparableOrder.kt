/*
 * Compares Comparable values in natural order when method is 0, and in reverse for any other
 * value.
 */
package app.sort

class ComparableOrder(
    @JvmField val method: Int,
) : Comparator<Comparable<Any>> {

    companion object {
        /** [Comparator] use [Comparable.compareTo] directly. */
        @JvmField
        val NATURAL: ComparableOrder = ComparableOrder(0)

        /** [Comparator] use [Comparable.compareTo] reversed. */
        @JvmField
        val REVERSED: ComparableOrder = ComparableOrder(1)
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int =
        if (method == 0) {
            a.compareTo(b)
        } else {
            b.compareTo(a)
        }

    /**
     * Returns the shared opposite instance instead of wrapping this comparator, so
     * NATURAL.reversed().reversed() is NATURAL itself.
     */
    override fun reversed(): Comparator<Comparable<Any>> =
        if (method == 0) {
            REVERSED
        } else {
            NATURAL
        }

}
