package http

import okhttp3.Response

/** The raw HTTP response of an [HttpCall] and its converted body (null when there is none). */
class CallResponse(@JvmField val raw: Response, @JvmField val body: Any?)
