// Stand-in for the Flutter view.
package j2

import android.content.Context
import android.widget.FrameLayout
import channels.Messenger
import io.flutter.plugin.editing.TextInputPlugin

/** The Flutter view: its messenger and text input. */
open class HostView(context: Context, private val messenger: Messenger) : FrameLayout(context), ViewDelegate {
    @JvmField
    val textInputPlugin = TextInputPlugin(this)

    fun getBinaryMessenger(): Messenger = messenger
}
