// Stand-in for androidx.work's Constraints and NetworkType (served only as Android archives). The
// stand-in WorkManager runs on a host that is online, so it reads none of them.
package androidx.work

class Constraints(
    val requiredNetworkType: NetworkType,
    val requiresCharging: Boolean,
    val requiresDeviceIdle: Boolean,
    val requiresBatteryNotLow: Boolean,
    val requiresStorageNotLow: Boolean,
    val contentTriggerUpdateDelayMillis: Long,
    val contentTriggerMaxDelayMillis: Long,
    val contentUriTriggers: Set<Any>
)

enum class NetworkType { CONNECTED }
