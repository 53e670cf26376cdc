package widgetstore

import android.content.SharedPreferences
import kotlinx.serialization.json.Json

/** What the Flutter side stores in "HomeWidgetPreferences" about the cards and the widgets. */
object WidgetIdStore {
    /** The ids of the widgets that have a card bound: "widgetIds", a JSON array. */
    fun loadBoundIds(prefs: SharedPreferences): List<Int> =
        prefs.getString("widgetIds", null)?.let { Json.decodeFromString<List<Int>>(it) } ?: emptyList()

    /** The cards the app stored: "cards", a JSON array of objects with string values. */
    fun loadCards(prefs: SharedPreferences): List<Map<String, String>> =
        prefs.getString("cards", null)?.let { Json.decodeFromString<List<Map<String, String>>>(it) } ?: emptyList()
}
