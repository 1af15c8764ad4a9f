package connection

/** The state of an HTTP client its calls share. */
class ClientState {
    @JvmField
    val routeDatabase = RouteDatabase()
}
