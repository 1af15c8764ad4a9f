package mediautil

/** Big-endian reader over a byte array between [position] and the limit. */
class ParsableByteArray {
    @JvmField
    var data: ByteArray = ByteArray(0)

    @JvmField
    var position = 0

    private var limit = 0

    /** Reads [data] anew from its start up to [limit]. */
    fun reset(limit: Int, data: ByteArray) {
        this.data = data
        this.limit = limit
        position = 0
    }

    fun setPosition(position: Int) {
        require(position in 0..limit)
        this.position = position
    }

    fun bytesLeft(): Int = limit - position

    fun skip(count: Int) {
        setPosition(position + count)
    }

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF

    fun readInt(): Int = (readUnsignedByte() shl 24) or (readUnsignedByte() shl 16) or (readUnsignedByte() shl 8) or readUnsignedByte()
}
