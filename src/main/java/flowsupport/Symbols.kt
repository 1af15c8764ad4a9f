package flowsupport

/** Marker values stored in place of real ones. */
object Symbols {
    /** Stands for a null value. */
    @JvmField
    val NULL = Any()
}
