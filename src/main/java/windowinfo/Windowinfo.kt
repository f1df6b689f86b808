package windowinfo

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Consumer
import layout.WindowLayout

/** A consumer of one activity's window layouts. */
class LayoutListener(@JvmField val activity: Activity, @JvmField val consumer: Consumer<WindowLayout>) {
    /**
     * Starts null; no layout is held at creation.
     */
    @JvmField
    var lastValue: WindowLayout? = null
}

/** The registered layout listeners. */
class LayoutTracker {
    /**
     * Copy-on-write: iteration sees a snapshot, so listeners can be added or removed meanwhile
     * without ConcurrentModificationException.
     */
    @JvmField
    val listeners = CopyOnWriteArrayList<LayoutListener>()
}
