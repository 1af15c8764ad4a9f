package queue

import entries.DataEntry

/** A matching [DataEntry] taken from the queue. */
class EntryWrapper(@JvmField val entry: DataEntry)
