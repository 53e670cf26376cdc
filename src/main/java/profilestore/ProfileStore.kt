package profilestore

import android.content.SharedPreferences
import kotlinx.serialization.json.Json

object ProfileStore {
    /** The card bound to the widget ("widgetCard_<id>") when its id is one of boundIds, else null. */
    fun loadWidgetData(prefs: SharedPreferences, widgetId: Int, boundIds: List<Int>): Map<String, String?>? {
        if (widgetId !in boundIds) return null
        return prefs.getString("widgetCard_$widgetId", null)?.let { Json.decodeFromString<Map<String, String?>>(it) }
    }
}
