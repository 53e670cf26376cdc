// Stand-in for androidx.work's Constraints and NetworkType (served only as Android archives). The
// stand-in WorkManager runs on a host that is online, so it reads none of them.
package androidx.work

class Constraints(
    requiredNetworkType: NetworkType,
    requiresCharging: Boolean,
    requiresDeviceIdle: Boolean,
    requiresBatteryNotLow: Boolean,
    requiresStorageNotLow: Boolean,
    contentTriggerUpdateDelayMillis: Long,
    contentTriggerMaxDelayMillis: Long,
    contentUriTriggers: Set<Any>
)

enum class NetworkType { CONNECTED }
