package continuations

/** The continuation a suspending collect resumes. */
interface ContinuationHandle
