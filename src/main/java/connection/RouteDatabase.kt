package connection

import okhttp3.Route

/** Routes that failed recently and are tried last. */
class RouteDatabase {
    @JvmField
    val failedRoutes = LinkedHashSet<Route>()
}
