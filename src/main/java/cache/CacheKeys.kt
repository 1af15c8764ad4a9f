package cache

/** Turns model file names into disk cache keys, and keys back into model names. */
object CacheKeys {
    /** Lower case with every character outside a-z, 0-9, '_', '-' and '.' made '_'; a key maps to itself. */
    @JvmStatic
    fun toKey(name: String): String = name.lowercase().replace(Regex("[^a-z0-9_.-]"), "_")

    /** The model name part of a key made from "name_v..." (the whole key when it has no version part). */
    @JvmStatic
    fun nameOf(key: String): String {
        val i = key.lastIndexOf("_v")
        return if (i < 0) key else key.substring(0, i)
    }
}
