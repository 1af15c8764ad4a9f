package archive

import okio.Path

/** One entry of an archive, by its path inside the archive. */
class Entry(@JvmField val path: Path)
