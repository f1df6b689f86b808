package app.map.parcel

import requests.ClientInfo

/** A one-off location request: its time limit, count, flag and client (ParcelCreator tag 25). */
class TimedRequest(@JvmField val time: Long, @JvmField val count: Int, @JvmField val enabled: Boolean, @JvmField val clientInfo: ClientInfo?)

/** Location requests (of LocationRequest) with two flags (ParcelCreator's default tag). */
class SourcedItems(@JvmField val requests: List<*>?, @JvmField val firstFlag: Boolean, @JvmField val secondFlag: Boolean)
