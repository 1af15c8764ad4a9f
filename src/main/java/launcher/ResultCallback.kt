package launcher

/** Receives the result of an activity launch (a [ParcelWrapper]). */
fun interface ResultCallback {
    fun onResult(value: Any?)
}
