package connection

import java.lang.ref.WeakReference

/** A weak reference from a connection to a call using it, with the stack trace of the call's creation. */
class CallReference(call: RealCall, @JvmField val callStackTrace: Any?) : WeakReference<RealCall>(call)
