package intents

import android.content.Intent
import android.os.Parcel

/** An activity result: its code and the intent it returned. */
class ReaderHolder(@JvmField val resultCode: Int, @JvmField val data: Intent?) {
    /** Reads the code, a presence flag and, when it is set, the intent. */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() != 0) Intent.CREATOR.createFromParcel(parcel) else null
    )
}
