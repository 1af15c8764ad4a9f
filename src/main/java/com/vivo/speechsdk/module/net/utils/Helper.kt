/*
 * Converts between the SDK's Req and Resp types and OkHttp's Request and Response, and derives
 * short keys from URLs. buildRequest turns a Req body into either a multipart form with one file
 * part or a plain body, then copies the URL, method and headers. convertResponse goes the other
 * way: it copies the code, message and headers, and leaves the body to convertBody, which picks
 * between a string and a stream by the request's response type. urlKey depends on a flag in the
 * speech context and on shortHash, which uses a registered ISignTool when one exists and the
 * string's hashCode otherwise.
 */
package com.vivo.speechsdk.module.net.utils

import codec.StringDecoder
import com.vivo.speechsdk.common.module.ModuleManager
import com.vivo.speechsdk.module.api.net.Req
import com.vivo.speechsdk.module.api.net.ReqMultiBody
import com.vivo.speechsdk.module.api.net.Resp
import com.vivo.speechsdk.module.api.net.RespBody
import com.vivo.speechsdk.module.api.security.ISignTool
import com.vivo.speechsdk.module.net.http.MultiRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import app.util.Logger2
import android.net.Uri
import android.text.TextUtils
import java.io.IOException
import java.net.URLEncoder
import java.util.UUID

object Helper {
    private val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Returns "" when the context flag is off. Otherwise the key depends on the URL path: for
     * paths containing the first decoded marker, a prefix, the short hash and a suffix for each
     * matching query parameter; for the second marker, a prefix and the hash; for any other path,
     * the host alone.
     */
    @JvmStatic
    fun urlKey(url: String?): String? {
        if (!ModuleManager.getInstance().getSpeechContext().urlKeyEnabled) {
            return ""
        }
        if (TextUtils.isEmpty(url)) {
            return StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        val uri = Uri.parse(url)
        // The whole URL, query included, is hashed, so a URL with an empty path still gets a key.
        val path = shortHash(url!!)
        val key = StringBuilder()
        val urlPath = uri.path
        if (TextUtils.isEmpty(urlPath)) {
            return path
        }
        when {
            urlPath!!.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                key.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                key.append(path)
                val firstParam =
                    uri.getQueryParameter(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val secondParam = uri.getQueryParameter(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val thirdParam = uri.getQueryParameter(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // A missing parameter gives null and never matches; suffixes are appended in the
                // order first, third, second.
                if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == firstParam) {
                    key.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == thirdParam) {
                    key.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == secondParam) {
                    key.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }
            urlPath.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                key.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                key.append(path)
            }
            else -> {
                // Returns straight away and drops the builder; for a URL without an authority the
                // host is null.
                return uri.host
            }
        }
        return key.toString()
    }

    /**
     * Converts a [Req] into an OkHttp [Request].
     * @param req the request to convert
     */
    @JvmStatic
    fun buildRequest(req: Req): Request {
        var requestBody: RequestBody? = null
        if (req.body() == null) {
            requestBody = null
        } else {
            var reqbody = req.body()
            // Each call uses a fresh random UUID as the boundary, and the form carries exactly one
            // part built from the whole ReqMultiBody.
            if (reqbody is ReqMultiBody) {//multipart / formdata
                val body: ReqMultiBody = reqbody as ReqMultiBody
                val boundary = UUID.randomUUID().toString()
                val multipartBuilder = MultipartBody.Builder(boundary)
                multipartBuilder.setType(MultipartBody.FORM)

                val name = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // A file name that cannot be encoded is passed on as given.
                val fileName = urlEncode(body.fileName)
                val partbody = MultiRequestBody(body, body.mContentType)

                multipartBuilder.addFormDataPart(name, fileName, partbody)

                requestBody = multipartBuilder.build()
            } else {
                // A malformed content type yields null, and the body is then created without a
                // media type.
                var contentype = reqbody!!.mContentType.toMediaTypeOrNull()
                requestBody = RequestBody.create(contentype, reqbody.mContent)
            }
        }

        val requestBd = Request.Builder()
        requestBd.url(req.url())
        // With no body, the builder keeps OkHttp's default method, GET, whatever req.method()
        // returns.
        if (requestBody != null) {
            requestBd.method(req.method(), requestBody)
        }
        // addHeader keeps earlier values, so repeated names are all sent.
        for (entry: Map.Entry<String, String> in req.headers()) {
            requestBd.addHeader(entry.key, entry.value)
        }
        return requestBd.build()
    }

    /**
     * Converts an OkHttp [Response] into a [Resp] for the given request.
     */
    @JvmStatic
    fun convertResponse(req: Req, response: Response): com.vivo.speechsdk.module.api.net.Resp {
        val body = convertBody(response.body, req.respType())

        val builder = Resp.Builder()
        builder.body(body)
        builder.code(response.code)
        builder.message(response.message)
        builder.request(req)
        // Headers are copied by index, so every value of a repeated name reaches the builder.
        for (i in 0 until response.headers.size) {
            builder.header(response.headers.name(i), response.headers.value(i))
        }
        return builder.build()
    }

    /**
     * The code argument is the request's response type, not the HTTP status.
     */
    @JvmStatic
    fun convertBody(body: ResponseBody, code: Int): RespBody {
        val builder = RespBody.Builder()
            .contentLength(body.contentLength())
            .contentType(body.contentType()?.toString())
        // Only type 1004 reads and closes the body here; any other type hands over an open stream,
        // which the consumer must close.
        when (code) {
            // response type 1004 reads the whole body as a string
            1004 -> {
                try {
                    // If the read fails, the length and content type are still set.
                    builder.string(body.string())
                } catch (e: IOException) {
                    // the body could not be read; the string stays unset
                } finally {
                    body.close()
                }
            }
            else -> builder.byteStream(body.source().inputStream())
        }
        return builder.build()
    }

    /**
     * Returns at most the first 8 characters of the hash of [query].
     */
    private fun shortHash(query: String): String {
        val signTool = ModuleManager.getInstance().getService<ISignTool>(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            null
        )
        // Example: hashCode 123456789 gives "123456789", cut to "12345678"; Math.abs of
        // Int.MIN_VALUE stays negative, giving "-2147483".
        var key = if (signTool != null) signTool.hash(query) else "${Math.abs(query.hashCode())}"
        if (key.length > 8) {
            key = key.substring(0, 8)
        }
        return key
    }

    /**
     * Null or empty input gives "". If encoding fails, the failure is logged and the input is
     * returned unchanged.
     */
    private fun urlEncode(content: String?): String? {
        if (TextUtils.isEmpty(content)) {
            return ""
        }
        try {
            return URLEncoder.encode(content, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } catch (e: Exception) {
            Logger2.log(
                logTag,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                    (content ?: StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            )
        }
        return content
    };
}
