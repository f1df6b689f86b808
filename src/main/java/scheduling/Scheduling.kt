package scheduling

import upload.EventUploader
import java.util.concurrent.Executor

/** Schedules transport events. */
interface EventScheduler

/** Runs event tasks on [executor]; they hand their records to [uploader]. */
class DefaultEventScheduler(@JvmField val executor: Executor, @JvmField val uploader: EventUploader) : EventScheduler
