// Stand-in for Play services' LocationAvailability, LocationRequest and LocationResult.
package com.google.android.gms.location

import android.location.Location
import android.os.WorkSource
import app.map.parcel.AvailabilityEntry
import parcel.creators.ParcelCreator
import requests.ClientInfo
import java.util.Collections

/** Whether locations are available: a status code, two counts, a time and per-provider entries. */
class LocationAvailability(
    @JvmField val code: Int,
    @JvmField val firstCount: Int,
    @JvmField val secondCount: Int,
    @JvmField val time: Long,
    @JvmField val entries: Array<AvailabilityEntry>?
)

/** How often and how precisely locations are wanted. */
class LocationRequest(
    @JvmField val priority: Int,
    @JvmField val interval: Long,
    @JvmField val minInterval: Long,
    @JvmField val delay: Long,
    @JvmField val expiration: Long,
    @JvmField val duration: Long,
    @JvmField val maxUpdates: Int,
    @JvmField val minDistance: Float,
    @JvmField val waitFlag: Boolean,
    @JvmField val maxAge: Long,
    @JvmField val firstMode: Int,
    @JvmField val secondMode: Int,
    @JvmField val extraFlag: Boolean,
    @JvmField val workSource: WorkSource?,
    @JvmField val clientInfo: ClientInfo?
) {
    companion object {
        @JvmField val CREATOR = ParcelCreator(27)
    }
}

/** A batch of locations. */
class LocationResult(@JvmField val locations: List<Location>?) {
    companion object {
        @JvmField val EMPTY_LOCATIONS: List<Location> = Collections.emptyList()
    }
}
