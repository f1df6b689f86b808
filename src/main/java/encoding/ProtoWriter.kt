package encoding

import encoders.DefaultObjectEncoder
import java.io.OutputStream

/** Output of message encoders: the stream and the object, value and fallback encoders they write with. */
class ProtoWriter(
    @JvmField val out: OutputStream?,
    @JvmField val objectEncoders: Map<*, *>,
    @JvmField val valueEncoders: Map<*, *>,
    @JvmField val fallbackEncoder: DefaultObjectEncoder
) {
    companion object {
        /**
         * One shared DefaultObjectEncoder, created once when the class is loaded.
         */
        @JvmField
        val FALLBACK_ENCODER = DefaultObjectEncoder()
    }
}
