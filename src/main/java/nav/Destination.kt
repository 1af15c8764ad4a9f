package nav

/** A screen of a navigation graph: its id, and the graph it belongs to ([parent], null for the root). */
open class Destination {
    class Identity {
        @JvmField var id = 0
    }

    @JvmField val identity = Identity()
    @JvmField var parent: DestinationGraph? = null
    /** Argument values used when a navigation does not give them. */
    @JvmField val defaultArguments = android.os.Bundle()

    /** [args] with this destination's default values added for the names it lacks. */
    fun withDefaults(args: android.os.Bundle?): android.os.Bundle {
        val merged = android.os.Bundle(defaultArguments)
        if (args != null) merged.putAll(args)
        return merged
    }
}
