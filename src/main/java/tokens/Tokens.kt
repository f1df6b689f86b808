package tokens

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.auth.o_2
import parcel.creators.ParcelCreator

/** One field mapping: a key and the field it maps to (tag 14). */
class TokenPayload(@JvmField val version: Int, @JvmField val name: String?, @JvmField val tokenInfo: TokenInfo?) {
    companion object {
        /**
         * Tag 14 in ParcelCreator builds this class; its tokenInfo is a TokenInfo.
         */
        @JvmField val CREATOR = ParcelCreator(14)
    }
}

/** A field-mapping dictionary: entries of EntryList and a root name (tag 15). */
class TokenBatch(@JvmField val version: Int, @JvmField val name: String?, @JvmField val entries: List<*>?) {
    companion object {
        /**
         * Tag 15; entries holds EntryList items.
         */
        @JvmField val CREATOR = ParcelCreator(15)
    }
}

/** The field mappings of one named class: payloads of TokenPayload (tag 16). */
class EntryList(@JvmField val version: Int, @JvmField val name: String?, @JvmField val payloads: List<*>?) {
    companion object {
        /**
         * Tag 16; payloads holds TokenPayload items.
         */
        @JvmField val CREATOR = ParcelCreator(16)
    }
}

/** Raw field bytes copied into their own Parcel (owned by this holder) and the dictionary to read them with (tag 17). */
class ReadableBlob(@JvmField val version: Int, @JvmField val data: Parcel?, @JvmField val tokenBatch: TokenBatch?)

/** A mapped field's description: its kind and name (field 1 int, field 2 String). */
class TokenInfo(@JvmField val kind: Int, @JvmField val name: String?) {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TokenInfo> {
            override fun createFromParcel(p: Parcel): TokenInfo {
                val end = o_2.R(p)
                // If the fields are absent, kind stays 0 and name stays null.
                var kind = 0
                var name: String? = null
                // Headers are read until end, so field order within the object does not matter.
                while (p.dataPosition() < end) {
                    val h = p.readInt()
                    // The low 16 bits of the header are the field id, as ParcelWriter packs them;
                    // ids other than 1 and 2 take the else branch.
                    when (h and 0xFFFF) {
                        1 -> kind = o_2.K(p, h)
                        2 -> name = o_2.t(p, h)
                        else -> o_2.P(p, h)
                    }
                }
                // Runs with end once the loop stops at or past it.
                o_2.y(p, end)
                return TokenInfo(kind, name)
            }

            // An array of the given size, all null.
            override fun newArray(size: Int) = arrayOfNulls<TokenInfo>(size)
        }
    }
}
