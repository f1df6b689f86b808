package intents

import android.content.Intent
import android.content.IntentSender

/** An IntentSender to launch, with its fill-in intent and flags (tag 24). */
class SenderIntent(
    @JvmField val intentSender: IntentSender,
    @JvmField val fillInIntent: Intent?,
    @JvmField val flagsMask: Int,
    @JvmField val flagsValues: Int
)
