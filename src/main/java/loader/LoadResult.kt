package loader

/** Outcome of a [LoadRequest]. */
interface LoadResult {
    fun isSuccessful(): Boolean
}
