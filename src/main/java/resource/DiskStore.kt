package resource

import java.io.File

/** Model files kept under [directory], one file per key, written through a [DiskEditor]. */
class DiskStore(@JvmField val directory: String) {
    /** This store, or null when its directory can't be made. */
    fun cache(): DiskStore? {
        val dir = File(directory)
        return if (dir.isDirectory || dir.mkdirs()) this else null
    }

    /** Keys of the stored files; files still being written are left out. */
    fun keys(): List<String> = File(directory).list()?.filter { !it.endsWith(".tmp") } ?: emptyList()

    fun remove(key: String): Boolean = File(directory, key).delete()

    /** An editor for [key], or null while another edit of it is open. */
    fun edit(key: String): DiskEditor? {
        val tmp = File(directory, "$key.tmp")
        return if (tmp.exists()) null else DiskEditor(File(directory, key), tmp)
    }
}
