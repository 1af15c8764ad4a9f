package connection

/** A connection and the calls that use it. */
class RealConnection {
    @JvmField val calls = ArrayList<CallReference>()
}
