package sei

import callbacks.ResultCallbackHolder
import java.util.PriorityQueue
import mediautil.ParsableByteArray

/** Holds timed messages in time order and hands the earliest on once more than maxSize wait. */
class DataStore(@JvmField val consumer: ResultCallbackHolder) {
    private class Message(val timeUs: Long, val data: ByteArray)

    private val pending = PriorityQueue<Message>(compareBy { it.timeUs })
    private var maxSize = 0

    fun setMaxSize(size: Int) {
        maxSize = size
        flush()
    }

    /** Keeps a copy of the unread bytes of [data]. */
    fun add(timeUs: Long, data: ParsableByteArray) {
        pending.add(Message(timeUs, data.data.copyOfRange(data.position, data.position + data.bytesLeft())))
        flush()
    }

    private fun flush() {
        while (pending.size > maxSize) {
            val message = pending.poll()!!
            val bytes = ParsableByteArray()
            bytes.reset(message.data.size, message.data)
            consumer.consume(message.timeUs, bytes)
        }
    }
}
