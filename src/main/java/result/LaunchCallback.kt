package result

/** Receives the [LaunchResult] of a screen started for a result. */
interface LaunchCallback {
    fun onBackStackChanged(o2: Any?)
}
