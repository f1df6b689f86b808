// Stand-in for Flutter's TextInputPlugin: the input method manager and the current input connection.
package io.flutter.plugin.editing

import android.content.Context
import android.view.View
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager

/** Text input of a host view: [inputMethodManager] and the open [lastInputConnection]. */
class TextInputPlugin(view: View) {
    @JvmField
    val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    @JvmField
    var lastInputConnection: InputConnection? = null
}
