package tasks

/** Source of a task that a remote call completes. */
class TaskSource
