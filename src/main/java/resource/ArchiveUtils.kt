package resource

import speech.resource.ForwardingSource
import speech.resource.StreamAdapter
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/** File helpers for downloaded model archives. */
object ArchiveUtils {
    @JvmField
    val separator: String = File.separator

    /** Extracts the zip file at [zipPath] into the directory [destPath]. */
    @JvmStatic
    fun unzip(zipPath: String, destPath: String) {
        val dest = File(destPath)
        dest.mkdirs()
        ZipInputStream(FileInputStream(zipPath)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(dest, entry.name)
                if (!out.canonicalPath.startsWith(dest.canonicalPath + File.separator)) throw IOException("bad entry " + entry.name)
                if (entry.isDirectory) out.mkdirs() else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }

    @JvmStatic
    fun listFiles(path: String): Array<File>? = File(path).listFiles()

    /** A source reading the file at [path], or null when it can't be opened. */
    @JvmStatic
    fun openSource(path: String): ForwardingSource? =
        try {
            ForwardingSource(StreamAdapter(FileInputStream(path)))
        } catch (e: IOException) {
            null
        }

    /** Deletes the file or directory tree at [path]. */
    @JvmStatic
    fun delete(path: String) {
        File(path).deleteRecursively()
    }
}
