package encoders

import protobuf.DataEncoder

/** Writes one object through a [DataEncoder]. */
interface ObjectEncoderImpl {
    fun encode(value: Any?, context: DataEncoder)
}
