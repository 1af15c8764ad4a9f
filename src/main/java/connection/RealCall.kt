package connection

import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList

/** A call of a client: its connection and the plans to cancel with it. */
class RealCall(@JvmField val eventListener: CallEventListener, @JvmField val client: ClientState) {
    @JvmField var connection: RealConnection? = null
    @JvmField var callStackTrace: Any? = null
    @JvmField @Volatile var canceled = false
    @JvmField val plansToCancel = CopyOnWriteArrayList<ConnectPlan>()

    /** Detaches this call from its connection; no socket is returned while other calls still use it. */
    fun releaseConnectionNoEvents(): Socket? {
        val c = connection ?: return null
        c.calls.removeAll { it.get() === this }
        connection = null
        return null
    }
}
