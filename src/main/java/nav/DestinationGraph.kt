package nav

/** A destination made of destinations, entered at the one whose id is [startInfo]'s startId. */
class DestinationGraph : Destination() {
    class StartInfo {
        @JvmField var startId = 0
    }

    @JvmField val startInfo = StartInfo()
    @JvmField val nodes = LinkedHashMap<Int, Destination>()

    /** The direct child with this id, else the one found from the parent graph, else null. */
    fun findNode(id: Int): Destination? = nodes[id] ?: parent?.findNode(id)
}
