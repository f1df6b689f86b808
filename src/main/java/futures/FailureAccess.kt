package futures

/** Base of futures whose failure can be read without blocking. */
abstract class FailureAccess
