package resource

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/** Writes one entry of a [DiskStore] to a temporary file that [commit] moves into place. */
class DiskEditor(private val file: File, private val tmp: File) {
    fun newOutput(): OutputStream = FileOutputStream(tmp)

    fun commit() {
        file.delete()
        if (!tmp.renameTo(file)) throw IOException("can't commit " + file.path)
    }

    fun abort() {
        tmp.delete()
    }
}
