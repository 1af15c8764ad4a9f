package nav

/** Navigates within one graph: the destination shown now and the graph it was set up with. */
class RouteController(@JvmField val graph: DestinationGraph?) {
    @JvmField
    var currentDestination: Destination? = null
}
