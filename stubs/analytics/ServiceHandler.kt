// Stand-in for the measurement service's store.
package analytics

import event.EventRecord

/** Conditional user properties per known app, in memory. */
class ServiceHandler {
    @JvmField val apps = HashMap<String, AppInfo>()
    @JvmField val records = HashMap<AppInfo, MutableMap<String?, EventRecord>>()

    /** The in-memory store is always ready. */
    fun ensureReady() {}

    fun findAppInfo(appId: String): AppInfo? = apps[appId]

    fun clearEvent(record: EventRecord, app: AppInfo) {
        records[app]?.remove(record.value?.name)
    }

    fun storeEvent(record: EventRecord, app: AppInfo) {
        records.getOrPut(app) { HashMap() }[record.value?.name] = record
    }
}
