package digest

import speech.resource.StreamAdapter
import java.io.FileOutputStream
import java.io.OutputStream
import java.security.MessageDigest

/** Copies model downloads while computing their MD5. */
object FileDigest {
    /** Copies all of [source] into [sink] and returns the lower-case hex MD5 of the bytes copied. */
    @JvmStatic
    fun copyWithMd5(source: StreamAdapter, sink: OutputStream): String {
        val md5 = MessageDigest.getInstance("MD5")
        val buf = ByteArray(8192)
        while (true) {
            val n = source.read(buf.size, buf)
            if (n <= 0) break
            sink.write(buf, 0, n)
            md5.update(buf, 0, n)
        }
        sink.flush()
        return md5.digest().joinToString("") { "%02x".format(it) }
    }

    /** Writes all of [source] to the file at [path]. */
    @JvmStatic
    fun writeToFile(path: String, source: StreamAdapter) {
        FileOutputStream(path).use { copyWithMd5(source, it) }
    }
}
