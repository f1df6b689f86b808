package encoderapi

import encoding.ProtoWriter

/** No encoder fits a value. */
class EncodingException(message: String) : RuntimeException(message)

/** Writes a value to a [ProtoWriter]. */
interface ValueEncoder {
    /**
     * value may be null; the writer also carries the encoders for nested values.
     */
    fun encode(value: Any?, writer: ProtoWriter)
}

/** Encoder of a whole message. */
interface MessageEncoder : ValueEncoder
