package encoders

/** Encoder used for objects that have no registered encoder. */
class DefaultObjectEncoder
