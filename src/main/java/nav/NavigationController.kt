package nav

/** Holds the navigation state of one host: the graph it was set up with and the back stack. */
class NavigationController {
    class State {
        @JvmField var graph: DestinationGraph? = null
        @JvmField val backStack = ArrayDeque<BackStackEntry>()

        /** The destination on top of the back stack, else the graph itself, else null. */
        fun currentDestination(): Destination? = backStack.lastOrNull()?.destination ?: graph

        /** The graph this controller was set up with; throws when there is none. */
        fun rootGraph(): DestinationGraph = checkNotNull(graph) { "You must call setGraph() before calling getGraph()" }
    }

    @JvmField val state = State()
}
