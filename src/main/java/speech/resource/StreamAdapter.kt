/*
 * Reads from an InputStream as a StreamReader. With the no-argument constructor, inputStream must
 * be assigned before use, and IOExceptions from read and close propagate. The stream constructor
 * prints them instead, so a failed read returns 0 bytes and a failed close is ignored.
 */
package speech.resource

import java.io.IOException
import java.io.InputStream

/** Adapt [InputStream] to [StreamReader] function. */
open class StreamAdapter private constructor(
    @JvmField val method: Int,
) : CloseableResource, StreamReader {

    lateinit var inputStream: InputStream

    constructor() : this(0)

    constructor(inputStream: InputStream) : this(1) {
        this.inputStream = inputStream
    }

    override fun close() {
        if (method == 0) {
            inputStream.close()
        } else try {
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun available(): Boolean =
            try {
                // True whenever available() returns a non-negative count; false if it throws.
                inputStream.available() >= 0
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }

    override fun read(maxLength: Int, b: ByteArray): Int {
        return if (method == 0) {
            inputStream.read(b, 0, maxLength)
        } else try {
            inputStream.read(b, 0, maxLength)
        } catch (e: IOException) {
            e.printStackTrace()
            0
        }
    }

}
