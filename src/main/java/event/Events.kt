package event

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.map.parcel.MapParcelCreator
import com.google.android.gms.internal.auth.o_2

/** A conditional user property: app, origin, property, and the events of its trigger, timeout and expiry. */
class EventRecord(
    @JvmField val appId: String?, @JvmField val origin: String?, @JvmField val value: ClientInfo?,
    @JvmField val creationTime: Long, @JvmField val active: Boolean, @JvmField val triggerName: String?,
    @JvmField val timeout: ActionEntry?, @JvmField val triggerTimeout: Long, @JvmField val triggered: ActionEntry?,
    @JvmField val timeToLive: Long, @JvmField val expired: ActionEntry?,
)

/** A user property: its name, when it was set and its value. */
class ClientInfo(@JvmField val name: String?, @JvmField val setTime: Long, private val value: Any?) {
    /** The property's value; null means the property is cleared. */
    fun get(): Any? = value

    companion object {
        /** Reads field 1 name, 2 set time, 3 value (written with Parcel.writeValue). */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClientInfo> {
            override fun createFromParcel(p: Parcel): ClientInfo {
                // end marks where this object's fields stop; headers are read until the position
                // reaches it.
                val end = o_2.R(p)
                var name: String? = null
                // time stays 0 and name null when their fields are absent.
                var time = 0L
                var value: Any? = null
                while (p.dataPosition() < end) {
                    val h = p.readInt()
                    // The field id is the header's low 16 bits, e.g. header 0x00040002 gives field
                    // 2.
                    when (h and 0xFFFF) {
                        1 -> name = o_2.t(p, h)
                        2 -> time = o_2.L(p, h)
                        3 -> {
                            val size = o_2.N(p, h)
                            // The position after this field is set from the declared size, not
                            // from what readValue consumed, so the next header is read at pos +
                            // size.
                            val pos = p.dataPosition()
                            // A zero size leaves value null, which get() reports as a cleared
                            // property.
                            if (size > 0) value = p.readValue(ClientInfo::class.java.classLoader)
                            p.setDataPosition(pos + size)
                        }
                        else -> o_2.P(p, h)
                    }
                }
                o_2.y(p, end)
                return ClientInfo(name, time, value)
            }

            override fun newArray(size: Int) = arrayOfNulls<ClientInfo>(size)
        }
    }
}

/** A bundle (field 1). */
class BundleWrapper(@JvmField val bundle: Bundle?)

/** Event parameters (field 2). */
class BundleHolder(@JvmField val bundle: Bundle?) {
    companion object {
        @JvmField val CREATOR = MapParcelCreator(27)
    }
}

/** An event: name, parameters, origin and time. */
class ActionEntry(@JvmField val name: String?, @JvmField val params: BundleHolder?, @JvmField val origin: String?, @JvmField val time: Long) {
    companion object {
        @JvmField val CREATOR = MapParcelCreator(28)
    }
}

/** A named value of some kind. */
class DataSnapshot(@JvmField val value: Long, @JvmField val name: String?, @JvmField val kind: Int)
