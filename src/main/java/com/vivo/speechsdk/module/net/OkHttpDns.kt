/*
 * Resolves host names on a shared thread pool with a time limit, for OkHttp and for SDK callers.
 * lookup wraps the system resolver in a FutureTask and waits at most timeoutMs for it. Every
 * failure, a timeout included, is rethrown as UnknownHostException with the original cause
 * attached. find starts a lookup in the background, discards the result and swallows any failure.
 */
package com.vivo.speechsdk.module.net

import codec.StringDecoder
import okhttp3.Dns
import com.vivo.speechsdk.module.api.net.IDnsFinder
import app.executor.DefaultThreadPool
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * 带超时的 DNS 解析
 */
class OkHttpDns(private var timeoutMs: Long) : Dns, IDnsFinder {

    companion object {
        private val LOG_TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }


    fun lookupAll(host: String?): Array<String>? {
        return null
    }


    override fun lookup(hostname: String): List<InetAddress> {
        if (null == hostname) {
            throw UnknownHostException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        try {
            val task = FutureTask<List<InetAddress>>(LookupCallable(hostname))
            DefaultThreadPool.getInstance().execute(task)
            // Blocks the calling thread for at most timeoutMs; a timeout, an interruption or a
            // resolver error all land in the catch below.
            val addresses = task.get(timeoutMs, TimeUnit.MILLISECONDS)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return addresses
        } catch (e: Exception) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The message combines the host name with the cause's message, and initCause keeps the
            // original exception for callers.
            throw UnknownHostException(StringBuilder(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(hostname).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(e.message).toString()).apply {
                initCause(e)
            }
        }
    }


    override fun find(host: String?) {
        // Returns immediately; the resolved addresses are never passed back to the caller.
        DefaultThreadPool.getInstance().execute(LookupRunnable(host))
    }

    /**
     * 异步执行 lookup
     */
    inner class LookupRunnable(private val host: String?) : Runnable {

        override fun run() {
            try {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // A null host becomes an UnknownHostException, which the catch below swallows. The
                // lookup call also takes a second pool thread and blocks this one until it
                // finishes.
                lookup(host ?: throw UnknownHostException())
            } catch (e: UnknownHostException) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
    }

    /**
     * Callable实现异步好处：线程里可以有返回值，且可以设置超时（阻塞）时间
     */
    inner class LookupCallable(private val host: String) : Callable<List<InetAddress>> {

        override fun call(): List<InetAddress> {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val hostname = host
            try {
                return InetAddress.getAllByName(hostname).toList()
            } catch (e: NullPointerException) {
                // Maps an unexpected NullPointerException from the platform resolver to
                // UnknownHostException, the exception type OkHttp's Dns contract expects.
                return throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                    initCause(e)
                }
            }
        }
    }
}
