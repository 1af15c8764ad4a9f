package speech.resource

/** A source which forwards its calls to another source. */
class ForwardingSource(
        @JvmField val delegate: ByteSource) : StreamAdapter() {
    override fun read(numByte: Int, buf: ByteArray): Int {
        return delegate.read(numByte, buf)
    }

    override fun release() {
        delegate.release()
    }
}
