/*
 * Builds and owns the speech SDK's shared network stack. init reads settings from the context
 * bundle and creates one OkHttpClient, a WebSocket idle pool and a timed DNS resolver, and may
 * post host-map setup to the module thread's handler. The inner factory hands these shared objects
 * to HTTP and WebSocket wrappers, so init must run before the factory is used. release posts the
 * matching host-map teardown, clears the pool and releases any monitor handed out by the factory.
 */
package com.vivo.speechsdk.module.net

import codec.StringDecoder
import okhttp3.OkHttpClient
import android.os.Handler
import android.os.Looper
import com.vivo.speechsdk.common.module.IModule
import com.vivo.speechsdk.common.module.ModuleAnno
import com.vivo.speechsdk.module.api.net.IConnectionPolicy
import com.vivo.speechsdk.module.api.net.IDnsFinder
import com.vivo.speechsdk.module.api.net.IHostSelector
import com.vivo.speechsdk.module.api.net.IHttp
import com.vivo.speechsdk.module.api.net.INetFactory
import com.vivo.speechsdk.module.api.net.INetMonitor
import com.vivo.speechsdk.module.api.net.INetworkState
import com.vivo.speechsdk.module.api.net.IWebSocket
import com.vivo.speechsdk.module.net.http.HttpClient
import com.vivo.speechsdk.module.net.utils.HostMapManager
import com.vivo.speechsdk.module.net.utils.NetworkState
import com.vivo.speechsdk.module.net.utils.NetworkStateImpl
import com.vivo.speechsdk.module.net.websocket.WebSocketCompatible
import com.vivo.speechsdk.module.net.websocket.WebSocketPool
import com.vivo.speechsdk.module.net.websocket.WebSocketProxy
import com.vivo.speechsdk.module.net.websocket.monitor.WebSocketMonitor
import core.Factory
import core.SpeechContext
import java.util.concurrent.TimeUnit

/**
 * 网络模块
 */
@ModuleAnno(lazyLoad = false)
class NetModule : IModule {
    /**
     * Set only by init, so any use of it before init throws.
     */
    private lateinit var moduleConfig: SpeechContext

    private var httpClient: OkHttpClient? = null
    private var webSocketPool: WebSocketPool? = null
    private var webSocketMonitor: WebSocketMonitor? = null
    private var dnsResolver: OkHttpDns? = null

    private var handler: Handler? = null
    private val netFactory = NetFactoryImpl()
    private var hostMapEnabled = false

    companion object {
        private val prefKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        const val CONNECT_TIMEOUT_MS = 5000L
        const val READ_TIMEOUT_MS = 60000L
        const val WRITE_TIMEOUT_MS = 60000L
        const val DEFAULT_INTERVAL_MS = 0L
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Factory> getFactory(): T {
        return netFactory as T
    }

    override fun init(config: SpeechContext): Int {
        moduleConfig = config
        handler = Handler(moduleConfig.thread.looper)
        // The flag is on only when the bundle integer is exactly 1, and a missing key reads as 0,
        // so it is off by default.
        hostMapEnabled = (1 == moduleConfig.bundle.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0))
        // On a repeated init the existing client and pool are kept; only the config, handler and
        // flag are replaced.
        if (httpClient == null) {

            //WebSocket Pool
            val idleTimeoutMs = moduleConfig.bundle.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
                    .toLong().let {
                        // A missing or zero setting falls back to 30000 ms of idle time.
                        if (0L == it) 30000L else it
                    }
            webSocketPool = WebSocketPool(idleTimeoutMs)
            webSocketPool?.setEnabled(true)
            //HTTP
            val config = OkHttpClient.Builder()
            val connTimeoutMs = moduleConfig.bundle.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
                    .toLong().let {
                        // The default is 5000 ms, and the same value also bounds each DNS lookup
                        // below.
                        if (0L == it) CONNECT_TIMEOUT_MS else it
                    }
            dnsResolver = OkHttpDns(connTimeoutMs)
            config.connectTimeout(connTimeoutMs, TimeUnit.MILLISECONDS)
            config.readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            config.writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            config.dns(dnsResolver!!)
            // OkHttp will not silently retry a failed connection, so failures reach the caller at
            // once.
            config.retryOnConnectionFailure(false)

            // An interval of 0 turns off OkHttp's automatic WebSocket pings.
            config.pingInterval(DEFAULT_INTERVAL_MS, TimeUnit.MILLISECONDS)
            httpClient = config.build()

            // The host-map setup runs on the module thread only when the flag is off; release
            // applies the same condition to its teardown.
            if (!hostMapEnabled) {
                handler?.post(HostMapRefreshTask())
            }

            val forceDefaultNetworkEnabled = moduleConfig.bundle.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            if (forceDefaultNetworkEnabled) {
                HostMapManager.getInstance().setForceDefaultNetwork(forceDefaultNetworkEnabled)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
        // Returns 0 on every path, including a repeated init.
        return 0
    }


    /**
     * httpClient is not cleared here, so a later init skips rebuilding the client and pool.
     */
    override fun release() {
        if (!hostMapEnabled) {
            handler?.post(HostMapClearTask())
        }
        webSocketPool?.clear()

        // Uses the same lock as getNetMonitor, so release cannot run while the monitor reference
        // is being set.
        synchronized(WebSocketMonitor::class.java) {
            webSocketMonitor?.run {
                release()
            }
        }
    }

    override fun getVersion(): String? {
        return null
    }

    /**
     * 网络模块工厂
     */
    inner class NetFactoryImpl : INetFactory {
        override fun createNetworkState(): INetworkState {
            return NetworkStateImpl()
        }

        override fun getDnsFinder(): IDnsFinder? {
            // Returns null until init has created the resolver.
            return dnsResolver
        }

        override fun getNetMonitor(): INetMonitor? {
            // Stores the singleton in the module so that release can later release it.
            synchronized(WebSocketMonitor::class.java) {
                webSocketMonitor = WebSocketMonitor.getInstance()
                return this@NetModule.webSocketMonitor
            }
        }


        override fun createHttpClient(): IHttp {
            // Before init this passes a null client to the wrapper.
            return HttpClient(httpClient)
        }

        override fun createWebSocket(connectionPolicy: IConnectionPolicy?, hostSelector: IHostSelector?, looper: Looper?, engineType: Int): IWebSocket {
            // Engine type 2 gets the proxy, which uses the given looper; every other value gets
            // the compatible socket, which ignores the looper.
            if (2 == engineType) {
                return WebSocketProxy(webSocketPool, httpClient, connectionPolicy, hostSelector, looper)
            } else {
                return WebSocketCompatible(webSocketPool, httpClient, connectionPolicy, hostSelector)
            }
        }
    }


    inner class HostMapRefreshTask : Runnable {
        override fun run() {
            NetworkState.init()
            // Initializes network state tracking and the host map on the module thread.
            HostMapManager.getInstance().initWithContext(moduleConfig.context)
        }

    }

    inner class HostMapClearTask : Runnable {
        override fun run() {
            NetworkState.release()
            // Stops network state tracking and saves the host map before the module goes away.
            HostMapManager.getInstance().save()
        }

    }

}
