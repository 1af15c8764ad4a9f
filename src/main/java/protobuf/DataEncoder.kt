package protobuf

import java.io.OutputStream
import serializers.ValueSerializer

/** Encoding context over [stream] with the object and value encoders by class. */
class DataEncoder(
    @JvmField val stream: OutputStream,
    @JvmField val objectEncoders: Map<*, *>,
    @JvmField val valueEncoders: Map<*, *>,
    @JvmField val fallback: ValueSerializer,
) {
    companion object {
        /** Used when no encoder is registered: fails for the value's class. */
        @JvmField
        val DEFAULT_ENCODER = object : ValueSerializer {
            override fun encode(value: Any?, context: DataEncoder) {
                throw com.google.firebase.encoders.EncodingException("Couldn't find encoder for type " + value?.javaClass?.canonicalName)
            }
        }
    }
}
