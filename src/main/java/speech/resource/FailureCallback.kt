/*
 * Builds a ResultCallback from error and hands it, with request.tertiary, to the ResultListener in
 * request.secondary; the code is chosen by the error's type and the message comes from the error.
 */
package speech.resource

import app.bridge.MultiHolder
import app.selmevex.callback.ResultCallback
import com.bytedance.speech.AbstractSpeechException
import com.bytedance.speech.SpeechCodedException
import com.bytedance.speech.SpeechMessageException
import com.bytedance.speech.SpeechStatusException
import com.bytedance.speech.SpeechTimeoutException

/** Reports [error] to the listener of [request] as an error code and message. */
class FailureCallback(
    @JvmField val request: MultiHolder,
    @JvmField val error: Exception,
) : () -> Unit {

    override fun invoke() {
        val listener = request.secondary as ResultListener

        val result = ResultCallback(9).apply {
            code = -1
            throwable = error
            // Types are tested in this order, so an error matching several types gets the code of
            // the first match; coded errors supply their own errorCode.
            if (error is SpeechCodedException) {
                code = error.errorCode
                message = error.message
            } else if (error is SpeechStatusException) {
                code = 10015
                message = error.message
            } else if (error is AbstractSpeechException) {
                code = 10013
                message = error.message
            } else if (error is SpeechMessageException) {
                code = 10010
                message = error.message
            } else if (error is SpeechTimeoutException) {
                code = 10012
                message = error.message
            } else {
                // Only a message exactly equal to "network unavailable" gives 10011; any other
                // message, including null, gives 10005.
                code =
                        if ("network unavailable" == error.message) {
                            10011
                        } else {
                            10005
                        }
                message = error.message
                // A null or empty message falls back to the error's toString().
                if (message.isNullOrEmpty()) {
                    message = error.toString()
                }
            }
        }
        listener.onResult(request.tertiary as Array<String>?, result)
    }

}
