package source

import entries.Entry

/** Gives entries one by one; null when there are no more. */
interface EntrySource {
    fun next(): Entry?
}
