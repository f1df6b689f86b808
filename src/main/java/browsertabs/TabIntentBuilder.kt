package browsertabs

import android.content.Intent
import android.os.Bundle

/** Builds a browser custom-tab intent: [intent] is its VIEW intent, [build] marks it as a custom tab. */
class TabIntentBuilder {
    @JvmField
    val intent = Intent(Intent.ACTION_VIEW)

    fun build(): Pair<Intent, Bundle?> {
        // The session extra, even with a null binder, is what marks a VIEW intent as a custom tab.
        intent.putExtras(Bundle().apply { putBinder("android.support.customtabs.extra.SESSION", null) })
        return Pair(intent, null)
    }
}
