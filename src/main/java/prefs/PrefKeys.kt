package prefs

object PrefKeys {
    /** A per-widget preference key, such as "lastAvatarUrl_7". */
    fun key(widgetId: Int, prefix: String): String = "$prefix$widgetId"
}
