/*
 * A byte buffer whose string form is its written bytes decoded by the owner's TextCodec.
 */
package speech.resource

import app.buffer.ByteArrayBuffer

class ByteArrayString(size: Int, @JvmField val owner: TextCodec) : ByteArrayBuffer(size, 9) {

    /** Decodes the written bytes, leaving out one trailing [TextCodec.TERMINATOR]. */
    override fun toString(): String {
        var length = count
        if (length > 0 && (buffer as ByteArray)[length - 1] == TextCodec.TERMINATOR) {
            length--
        }
        return try {
            val bytes = buffer as ByteArray
            with(owner) { bytes.toString(length) }
        } catch (e: Exception) {
            // Any decoding exception is rethrown wrapped in an AssertionError.
            throw AssertionError(e)
        }
    }

}
