/*
 * Passes each request on down the chain, reads the whole response body into a string, and returns
 * a copy of the response carrying a new body built from that string. Later code then gets a body
 * that is fully read and held in memory.
 */
package com.vivo.speechsdk.module.net.utils

import codec.StringDecoder
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class LogInterceptor : Interceptor {

    companion object {
        @JvmField
        var TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val response: Response
        try {
            // IOExceptions from the chain are rethrown unchanged.
            response = chain.proceed(request)
        } catch (e: IOException) {
            throw e
        }

        val body = response.body
        try {
            // the body is consumed here, so it is replaced by a buffered copy
            val contentType = body.contentType()
            // string() reads the original body to its end and closes it, so only the new body
            // stays usable.
            val bodyString = body.string()
            val newBody: ResponseBody = ResponseBody.create(
                contentType,
                bodyString
            )

            val builder = response.newBuilder()
            builder.body(newBody)
            return builder.build()
        } catch (e: IOException) {
            throw e
        }
    }
}
