/*
 * Serves a Media3 player's reads from a piped byte stream through an okio buffered source. open
 * skips forward to the requested position and records the allowed length, read hands out at most
 * that many bytes and counts them down, and close shuts both the buffered source and the pipe.
 * Skipping consumes pipe bytes, so a later open cannot return to them.
 */
package app.media.source

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec
import java.io.EOFException
import java.io.PipedInputStream
import kotlin.math.min
import okio.BufferedSource
import okio.buffer
import okio.source

class PipeDataSource(@JvmField val pipe: PipedInputStream) : BaseDataSource(false) {

    @JvmField
    val source: BufferedSource = pipe.source().buffer()
    @JvmField
    var spec: DataSpec? = null
    @JvmField
    var remaining: Long = 0L

    override fun getUri(): Uri? = spec?.uri

    override fun open(dataSpec: DataSpec): Long {
        spec = dataSpec
        source.skip(dataSpec.position)
        // Without a known length, read until the pipe ends.
        remaining = if (dataSpec.length == C.LENGTH_UNSET.toLong()) {
            C.LENGTH_UNSET.toLong()
        } else {
            dataSpec.length
        }
        return remaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (remaining == 0L) return C.RESULT_END_OF_INPUT
        // With a known length the request is capped, so remaining 100 and length 4096 ask for 100
        // bytes.
        val read = source.read(buffer, offset, if (remaining == C.LENGTH_UNSET.toLong()) length else min(remaining, length.toLong()).toInt())
        if (read == -1) {
            // A known length that ends early is an error, while an unset one simply reports end of
            // input.
            if (remaining != C.LENGTH_UNSET.toLong()) throw EOFException()
            return C.RESULT_END_OF_INPUT
        }
        if (remaining != C.LENGTH_UNSET.toLong()) {
            remaining -= read
        }
        return read
    }

    override fun close() {
        source.close()
        pipe.close()
    }
}
