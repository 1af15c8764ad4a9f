/*
 * Forwards close, write and flush to delegate and turns any Exception from them into a call to
 * onError, so callers see no exception from those three methods.
 */
package speech.resource

import java.io.FileOutputStream

/**
 * An [AudioSink] that delegates to another [AudioSink] and calls [onError] on [Exception].
 */
class ErrorHandlingOutputStream(
    out: AudioSink,
    @JvmField val onError: DeferredAction,
) : AudioSink() {

    @JvmField
    val delegate: AudioSink = out

    init {
        // Requires the delegate's outputStream to be a FileOutputStream, or construction fails.
        outputStream = out.outputStream as FileOutputStream
    }

    override fun close() {
        try {
            delegate.close()
        } catch (e: Exception) {
            onError()
        }
    }

    override fun write(buffer: ByteArray, size: Int) {
        try {
            delegate.write(buffer, size)
        } catch (e: Exception) {
            onError()
        }
    }

    override fun flush() {
        try {
            delegate.flush()
        } catch (e: Exception) {
            onError()
        }
    }

}
