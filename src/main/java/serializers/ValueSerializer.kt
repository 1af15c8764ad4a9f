package serializers

import protobuf.DataEncoder

/** Writes a value no registered encoder handles. */
interface ValueSerializer {
    fun encode(value: Any?, context: DataEncoder)
}
