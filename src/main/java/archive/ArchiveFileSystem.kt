package archive

import okio.Path
import okio.Path.Companion.toPath

/** Paths inside an archive, all under [ROOT]. */
object ArchiveFileSystem {
    @JvmField
    val ROOT: Path = "/".toPath()
}
