/*
 * Turns a Play services error code into the message for its error dialog, naming the app by its
 * label; ServicesAvailability.showErrorDialog uses it as the dialog text.
 */
package apicommon

import android.content.Context

/** Texts of the Play services error dialogs. */
object DialogMessages {
    @JvmStatic fun getMessage(context: Context, errorCode: Int): String {
        val app = context.applicationInfo.loadLabel(context.packageManager)
        // Codes 1, 2, 3 and 18 have their own sentence; any other code, for example 7, gets the
        // general sentence ending in "(error 7)".
        return when (errorCode) {
            1 -> "$app won't run without Google Play services, which are missing from your device."
            2 -> "$app won't run unless you update Google Play services."
            3 -> "$app won't work unless you enable Google Play services."
            18 -> "$app won't run while Google Play services is updating."
            else -> "$app is having trouble with Google Play services (error $errorCode)."
        }
    }
}
