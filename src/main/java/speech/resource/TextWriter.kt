/*
 * Writes strings to the sink's FileOutputStream using the default charset; close closes the writer
 * and that stream.
 */
package speech.resource

import java.io.FileOutputStream
import java.io.OutputStreamWriter

class TextWriter(outputStream: AudioSink) : CloseableResource {

    @JvmField
    val writer = OutputStreamWriter(outputStream.outputStream as FileOutputStream)

    override fun close() {
        writer.close()
    }

    fun write(str: String) {
        writer.write(str)
    }

}
