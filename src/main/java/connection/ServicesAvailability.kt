package connection

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import apicommon.DialogMessages
import apimanager.FragmentHost

/** Play services availability: the intents and dialogs that let the user fix an error. */
class ServicesAvailability {
    /** The intent that fixes [errorCode] (1 missing, 2 update, 3 disabled), or null when the user cannot fix it. */
    fun getErrorResolutionIntent(errorCode: Int, context: Context?, tag: String?): Intent? = when (errorCode) {
        // Both missing and outdated open the Play Store page; setPackage keeps other stores from
        // taking the intent.
        1, 2 -> Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")).setPackage("com.android.vending")
        3 -> Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.google.android.gms"))
        else -> null
    }

    /** Shows an error dialog whose button starts the fix through [host] (request code 2). */
    fun showErrorDialog(activity: Activity, host: FragmentHost, errorCode: Int, cancelListener: DialogInterface.OnCancelListener) {
        val intent = getErrorResolutionIntent(errorCode, activity, "d")
        val dialog = AlertDialog.Builder(activity).setMessage(DialogMessages.getMessage(activity, errorCode))
            .setPositiveButton(android.R.string.ok) { _, _ -> intent?.let { host.launchForResult(2, it) } }.create()
        showDialog(activity, dialog, "GooglePlayServicesErrorDialog", cancelListener)
    }

    companion object {
        /** Shows [dialog] for [activity] (under [tag]); a cancel goes to [cancelListener]. */
        @JvmStatic fun showDialog(activity: Activity, dialog: Dialog, tag: String, cancelListener: DialogInterface.OnCancelListener) {
            // Set before show, so a cancel that comes right away still reaches the listener.
            dialog.setOnCancelListener(cancelListener)
            dialog.show()
        }
    }
}
