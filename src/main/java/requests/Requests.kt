package requests

import android.app.PendingIntent
import android.os.IBinder
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import parcel.creators.ParcelCreator

/** Where location updates go: two binders, a PendingIntent and a tag (tag 18). */
class ServiceEndpoint(
    @JvmField val version: Int,
    @JvmField val binder: IBinder?,
    @JvmField val secondBinder: IBinder?,
    @JvmField val pendingIntent: PendingIntent?,
    @JvmField val tag: String?
)

/** A location request with the identities it is made for, four flags and a time limit (tag 19). */
class RequestConfig(
    @JvmField val locationRequest: LocationRequest?,
    @JvmField val identities: List<*>?,
    @JvmField val firstFlag: Boolean,
    @JvmField val secondFlag: Boolean,
    @JvmField val thirdFlag: Boolean,
    @JvmField val fourthFlag: Boolean,
    @JvmField val maxTime: Long
) {
    companion object {
        /**
         * Reading goes through ParcelCreator tag 19, which must match this class's tag.
         */
        @JvmField val CREATOR = ParcelCreator(19)
    }
}

/** A request to register or remove a location listener (tag 20). */
class ListenerConfig(
    @JvmField val version: Int,
    @JvmField val requestConfig: RequestConfig?,
    @JvmField val binder: IBinder?,
    @JvmField val secondBinder: IBinder?,
    @JvmField val pendingIntent: PendingIntent?,
    @JvmField val thirdBinder: IBinder?,
    @JvmField val tag: String?
)

/** The calling client: names, features (of FeatureInfo) and the client it acts for (tag 21). */
class ClientInfo(
    @JvmField val version: Int,
    @JvmField val name: String?,
    @JvmField val secondName: String?,
    @JvmField val thirdName: String?,
    @JvmField val features: List<*>?,
    @JvmField val parentInfo: ClientInfo?
) {
    companion object {
        /**
         * Tag 21; parentInfo is another ClientInfo, so a chain of clients ends at a null
         * parentInfo.
         */
        @JvmField val CREATOR = ParcelCreator(21)
    }
}

/** A call's outcome as a Status (tag 22). */
class StatusResult(@JvmField val status: Status?)
