package cache

object CacheKeyFormatter {
    /** A per-widget, per-URL name, such as "widget_avatar_7_-1234". */
    fun format(prefix: String, widgetId: Int, hash: Int, separator: String): String = "$prefix$widgetId$separator$hash"
}
