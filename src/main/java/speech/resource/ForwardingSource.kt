package speech.resource

/** A source which forwards its calls to another source. */
class ForwardingSource(
        @JvmField val delegate: StreamAdapter) : StreamAdapter() {
    override fun read(numByte: Int, buf: ByteArray): Int {
        return delegate.read(numByte, buf)
    }

    override fun close() {
        delegate.close()
    }
}
