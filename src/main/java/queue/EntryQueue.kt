package queue

import entries.Entry
import java.util.ArrayDeque
import source.EntrySource

/** A queue that reads the next entry from [source] when it is empty. */
class EntryQueue(@JvmField val source: EntrySource) : ArrayDeque<Entry>() {
    private fun fill() {
        if (isEmpty()) source.next()?.let { add(it) }
    }

    override fun peek(): Entry? {
        fill()
        return super.peek()
    }

    override fun poll(): Entry? {
        fill()
        return super.poll()
    }
}
