package connection

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Connection
import okhttp3.Protocol

/** Connection events of a [RealCall]. */
interface CallEventListener {
    fun connectStart(call: RealCall, address: InetSocketAddress, proxy: Proxy)

    fun connectEnd(call: RealCall, address: InetSocketAddress, proxy: Proxy, protocol: Protocol?)

    fun connectFailed(call: RealCall, address: InetSocketAddress, proxy: Proxy, protocol: Protocol?, e: IOException)

    fun connectionAcquired(call: RealCall, connection: Connection)
}
