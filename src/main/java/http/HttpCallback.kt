package http

/** Completion of an [HttpCall]: either a response or the failure. */
interface HttpCallback {
    fun onCallFailure(call: HttpCall, e: Throwable)

    fun onCallResponse(call: HttpCall, w: CallResponse)
}
