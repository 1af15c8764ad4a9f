/*
 * Wraps an OkHttp WebSocket as a poolable connection whose lifecycle is an integer bit state
 * inherited from AbstractWebSocket. doConnect either opens a new socket, reuses one already open,
 * or waits on one still connecting. The inner okhttp3 listener then moves the state on and
 * forwards each event to a WebSocketEventListener and to a SampleWebSocketListener that wraps the
 * caller's listener. The started flag, set by start and cleared by close or cancel, decides
 * whether a socket that finishes opening goes straight into use or waits idle in the pool. close
 * either returns the socket to idle or destroys it, and destroy removes it from WebSocketPool and
 * closes it.
 */
package com.vivo.speechsdk.module.net.websocket

import codec.StringDecoder
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket

import android.net.Uri
import android.os.Looper
import android.text.TextUtils

import app.util.Logger2
import app.util.StringUtils

import com.vivo.speechsdk.module.api.net.IConnectionPolicy
import com.vivo.speechsdk.module.api.net.IHostSelector
import com.vivo.speechsdk.module.api.net.WebSocketEventListener
import com.vivo.speechsdk.module.api.net.WebSocketListener
import com.vivo.speechsdk.module.net.utils.Helper

import java.util.concurrent.TimeUnit


import okio.ByteString

import org.json.JSONException
import org.json.JSONObject

/**
 * State values set below are bit sets: 1 while connecting, 10 (8 plus 2) when open and in use, 6
 * (4 plus 2) when open and idle, 16 after a failed connect with no retry, 32 while closing and 64
 * once closed.
 */
open class OkhttpWebSocket(
    pool: WebSocketPool,
    client: OkHttpClient,
    connectionPolicy: IConnectionPolicy?,
    selector: IHostSelector?,
    looper: Looper?,
    reusePool: Boolean,
    autoReconnect: Boolean,
    intervalMillis: Int
) : AbstractWebSocket(autoReconnect, selector), WebSocketPool.PooledConnection {
    private val pool: WebSocketPool = pool
    private var client: OkHttpClient = client
    private var connectionPolicy: IConnectionPolicy? = connectionPolicy

    /**
     * Time the connection became idle, or Long.MAX_VALUE while in use; idleAtTime reads it without
     * taking the object lock.
     */
    @Volatile
    private var idleSince: Long
    /**
     * Key derived from the request URL by Helper.urlKey at connect time, empty when that returns
     * null.
     */
    private var hostKey: String = ""
    /**
     * setWebSocketEventListener replaces null with EMPTY, so callbacks can call this without null
     * checks.
     */
    private var eventListener: WebSocketEventListener = WebSocketEventListener.EMPTY
    /**
     * Taken from reusePool; when false, a close with code 1001 destroys the socket instead of
     * returning it to idle.
     */
    private var reusable: Boolean = true
    /**
     * Taken from autoReconnect; close reads it only for code 1001 while the socket is still
     * connecting.
     */
    private var retryable: Boolean = true
    private var request: Request? = null
    /**
     * Ping interval in milliseconds; 0 keeps the client's own ping setting.
     */
    private var intervalMillis: Int = 0
    private var webSocket: WebSocket? = null

    private lateinit var sampleListener: SampleWebSocketListener

    /**
     * Set by start, cleared by close and cancel; onOpen reads it to choose between in use and
     * idle.
     */
    @Volatile
    private var started: Boolean = false

    /**
     * Receives OkHttp callbacks on OkHttp's threads; where a state change is needed it happens
     * before eventListener and then sampleListener are told.
     */
    private val socketListener = object : okhttp3.WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // Locks the outer object, so onOpen cannot interleave with doConnect, close or
            // destroy, which use the same monitor.
            synchronized(this@OkhttpWebSocket) {
                // Only a socket still marked connecting is moved on; an idle one is left as it is,
                // and any other state means it was abandoned, so it is destroyed.
                if (checkState(1)) {
                    eventListener.onOpen(false)
                    // With started true the caller is waiting, so the socket goes straight to 10
                    // and its idle clock becomes Long.MAX_VALUE; otherwise it becomes idle at 6
                    // with the current time, ready for a later doConnect to claim.
                    if (started) {
                        idleSince = Long.MAX_VALUE
                        setState(10)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        logHost(this@OkhttpWebSocket)
                        Integer.toBinaryString(state)
                        Logger2.TAG
                        sampleListener.onOpen(0)
                    } else {
                        idleSince = System.currentTimeMillis()
                        setState(6)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        logHost(this@OkhttpWebSocket)
                        Integer.toBinaryString(state)
                        Logger2.TAG
                    }
                } else if (isIdle()) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    logHost(this@OkhttpWebSocket)
                    Logger2.TAG
                } else {
                    destroy()
                }
            }
            // Runs outside the lock on every branch, including after destroy.
            onConnectSuccess()
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            logHost(this@OkhttpWebSocket)
            Logger2.TAG
            // Sets 32 before notifying, so listeners already see the closing state.
            setState(32)
            eventListener.onClosing(code, reason)
            sampleListener.onClosing(code, reason)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            logHost(this@OkhttpWebSocket)
            Logger2.TAG
            // Once 64 is set, a later destroy skips pool removal and onFailure skips its own
            // destroy.
            setState(64)
            eventListener.onClosed(code, reason)
            sampleListener.onClosed(code, reason)
        }

        // eventListener hears the failure first; onConnectFailed then decides whether a retry
        // takes over, and an error it throws counts as 0, meaning no retry.
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            if (t == null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                t.message
            }
            logHost(this@OkhttpWebSocket)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            Logger2.TAG
            val errorBody =
                readResponseBody(response)
            eventListener.onFailure(t, response?.code ?: 0, errorBody)
            var retryResult: Int
            try {
                retryResult = onConnectFailed(t)
            } catch (err: Throwable) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                err.message
                logHost(this@OkhttpWebSocket)
                Logger2.TAG
                retryResult = 0
            }
            // With no retry and the socket not yet closed, 16 is recorded, destroy removes it from
            // the pool because 16 is not 64, and only then does the caller's listener hear the
            // failure; a socket already at 64 gets no failure callback here.
            if (retryResult == 0 && state != 64) {
                setState(16)
                destroy()
                sampleListener.onFailure(t, response?.code ?: 0, errorBody)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (!cacheEnabled) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                logHost(this@OkhttpWebSocket)
                Logger2.TAG
            }
            eventListener.onMessage(text)
            sampleListener.onMessage(text)
        }

        // Each listener gets its own array from toByteArray, so one listener changing the bytes
        // does not affect the other.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            if (!cacheEnabled) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                logHost(this@OkhttpWebSocket)
                Logger2.TAG
            }
            if (bytes != null) {
                eventListener.onMessage(bytes.toByteArray())
                sampleListener.onMessage(bytes.toByteArray())
            }
        }
    }

    /**
     * The idle clock starts at construction, so a socket that never opened still has an idle age.
     */
    init {
        reusable = reusePool
        retryable = autoReconnect
        idleSince = System.currentTimeMillis()
        this.intervalMillis = intervalMillis
        sampleListener = SampleWebSocketListener()
    }

    /**
     * Sets state 1 and fires onStart before newWebSocket, so the open callback finds the
     * connecting state. A nonzero interval replaces client with a rebuilt copy that carries that
     * ping interval, and connectTimeout then reads the rebuilt client.
     */
    private fun openWebSocket(request: Request, listener: okhttp3.WebSocketListener): WebSocket {
        if (intervalMillis != 0) {
            val builder = client.newBuilder()
            builder.pingInterval(intervalMillis.toLong(), TimeUnit.MILLISECONDS)
            client = builder.build()
        }
        setState(1)
        eventListener.onStart()
        return client.newWebSocket(request, listener)
    }

    @Synchronized
    override fun doConnect(original: Request, listener: com.vivo.speechsdk.module.api.net.WebSocketListener) {
        sampleListener.setDelegate(listener)
        if (state == 0) {
            request = original
            hostKey = Helper.urlKey(original.url.toString()) ?: ""
            if (reconnectCount > 0) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            reconnectCount
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            original.url.host
            Logger2.TAG
            webSocket = openWebSocket(original, socketListener)
        } else if (checkState(2)) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            Logger2.TAG
            setIntoUse()
            eventListener.onStart()
            eventListener.onOpen(true)
            sampleListener.onOpen(1)
        } else if (checkState(1)) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            Logger2.TAG
            eventListener.onStart()
        }
    }

    override fun request(): Request? {
        return request
    }

    override fun connectTimeout(): Long {
        return client.connectTimeoutMillis.toLong()
    }

    override fun idleAtTime(): Long {
        return idleSince
    }

    override fun isAvailable(target: Uri): Boolean {
        try {
            val requestUri = request!!.url.toString()
            val alreadyHostUri =
                Uri.parse(requestUri)
            val connectUri = target.scheme + target.authority + target.path
            val alreadyConnectUri =
                alreadyHostUri.scheme + alreadyHostUri.authority + alreadyHostUri.path
            StringUtils.join(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                Integer.toBinaryString(
                    state
                ),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                connectUri,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                alreadyConnectUri,
                " ",
                hostKey
            )
            Logger2.TAG
            if (connectionPolicy == null || connectionPolicy!!.isAvailable(
                    target,
                    alreadyHostUri
                )
            ) {
                val s = IGNORED_URI_PART
                return connectUri.replace(s, "") == alreadyConnectUri.replace(
                    s, ""
                ) && (isIdle() || checkState(1))
            }
            return false
        } catch (exception: Exception) {
            exception.message
            Logger2.TAG
            return false
        }
    }

    override fun isIdle(): Boolean {
        return checkState(4)
    }

    @Synchronized
    override fun setIntoUse() {
        if (isIdle()) {
            idleSince = Long.MAX_VALUE
            setState(10)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            Logger2.TAG
        }
    }

    @Synchronized
    override fun destroy() {
        val previousState = state
        val used = (previousState and 1) != 0
        setState(64)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        Integer.toBinaryString(previousState)
        Logger2.TAG
        if (used) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            webSocket!!.cancel()
            sampleListener.onClosed(1003, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            eventListener.onClosed(1003, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        if (previousState != 64) {
            pool.remove(this)
        }
        if (webSocket != null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            webSocket!!.close(WS_PROTOCOL_CLOSE, null)
        }
    }

    @Synchronized
    fun ping(ignored: String?) {
    }

    @Synchronized
    fun realClose() {
        // Sends a 1000 close without changing state or notifying listeners.
        webSocket!!.close(WS_PROTOCOL_CLOSE, null)
    }

    @Synchronized
    private fun updateIdleTime() {
        if (checkState(2)) {
            val time = System.currentTimeMillis()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            Logger2.TAG
            idleSince = time
            val currentState = state
            // Clears bit 8 and sets bit 4 (idle)
            setState(((8 and state) xor currentState) or 4)
        }
    }

    fun setWebSocketEventListener(listener: WebSocketEventListener?) {
        if (listener == null) {
            eventListener = WebSocketEventListener.EMPTY
        } else {
            eventListener = listener
        }
    }

    fun start() {
        // Sets started only while connecting or open; on a connecting socket this makes onOpen put
        // it straight into use.
        synchronized(this) {
            if (checkState(1) || checkState(2)) {
                started = true
            }
        }
    }

    fun send(data: String?): Boolean {
        // Returns false without sending unless a socket exists, data is non-null and checkState(2)
        // holds; otherwise it returns OkHttp's result, which is false once the socket is closing
        // or its outgoing queue is full.
        return if (webSocket != null && data != null && checkState(2)) {
            webSocket!!.send(data)
        } else {
            false
        }
    }

    fun send(bytes: ByteArray?): Boolean {
        return if (webSocket != null && bytes != null && checkState(2)) webSocket!!.send(
            ByteString.of(*bytes)
        ) else false
    }

    /**
     * Returns false when nothing was closed: no socket, state 0, or a 1001 close while connecting
     * on a socket that is both reusable and retryable, which is kept and passed to updateIdleTime.
     * true means the socket went back to idle or was destroyed.
     */
    fun close(code: Int, reason: String?): Boolean {
        synchronized(this) {
            started = false
            if (webSocket == null) {
                return false
            }
            if (state == 0) {
                return false
            }
            if (reusable && code == 1001 && checkState(1)) {
                if (retryable) {
                    updateIdleTime()
                    return false
                }
            }
            // For a socket past connecting that isHealthy accepts, code 1001 on a reusable socket
            // notifies both listeners, detaches the caller's listener and returns to idle. Code
            // 1001 on a non-reusable socket, and any other code, notify and detach the same way
            // but then destroy.
            if (!checkState(1) && isHealthy()) {
                if (code == WS_PROTOCOL_CANCEL) {
                    if (reusable) {
                        sampleListener.onClosed(
                            code,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        eventListener.onClosed(
                            code,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        sampleListener.setDelegate(null)
                        updateIdleTime()
                    } else {
                        sampleListener.onClosed(
                            code,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        eventListener.onClosed(
                            code,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        sampleListener.setDelegate(null)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        Logger2.TAG
                        destroy()
                    }
                }
                if (code != WS_PROTOCOL_CANCEL) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    Logger2.TAG
                    sampleListener.onClosed(
                        code,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    eventListener.onClosed(
                        code,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    sampleListener.setDelegate(null)
                    destroy()
                }
                return true
            }
            // Reached while connecting or when isHealthy is false; destroy then sends listener
            // callbacks only if bit 1 was set.
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            Logger2.TAG
            destroy()
            return true
        }
    }

    /**
     * Acts only when checkState(2) holds: the socket is cancelled and then a 1002 close is
     * requested; this method itself changes neither state nor listeners.
     */
    fun cancel() {
        started = false
        if (webSocket != null) {
            if (checkState(2)) {
                webSocket!!.cancel()
                webSocket!!.close(1002, null)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                Logger2.TAG
            }
        }
    }

    /**
     * Parses text as a JSON object; when a nested object holds a non-empty value under the
     * looked-up key, a field of that nested object is overwritten. Text that is not a JSON object
     * is caught as a JSONException.
     */
    private fun replaceNestedField(text: String) {
        try {
            val json = JSONObject(text)
            val nested = json.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (nested != null && !TextUtils.isEmpty(nested.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())))) {
                nested.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            json.toString()
            Logger2.TAG
        } catch (e: JSONException) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            Logger2.TAG
        }
    }

    companion object {
        /**
         * Close code that destroy and realClose send.
         */
        const val WS_PROTOCOL_CLOSE: Int = 1000

        /**
         * close takes this code as the signal to return a reusable socket to idle instead of
         * destroying it.
         */
        const val WS_PROTOCOL_CANCEL: Int = 1001

        /**
         * Same value that cancel passes when it closes the socket.
         */
        const val USER_STOP: Int = 1002

        private val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // Removed from both URIs before they are compared in isAvailable
        private val IGNORED_URI_PART: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // Only reads the host key; the value is not used further
        private fun logHost(socket: OkhttpWebSocket) {
            socket.hostKey
        }
    }
}
