package stats

/** Successes and failures counted for one key. */
class KeyStats(@JvmField val kind: Int, @JvmField val key: String) {
    @JvmField var successes = 0L
    @JvmField var failures = 0L

    /** Counts one result (1 = success, else failure); false once the count can grow no more. */
    fun record(result: Int): Boolean {
        if (successes + failures == Long.MAX_VALUE) return false
        if (result == 1) successes++ else failures++
        return true
    }
}
