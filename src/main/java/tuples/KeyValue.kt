package tuples

/** A key with its value. */
class KeyValue(@JvmField val key: Any?, @JvmField val value: Any?)
