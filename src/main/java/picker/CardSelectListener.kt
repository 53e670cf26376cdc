/*
 * Handles a tap on one card in the picker dialog. It stores that card under the widget's key and
 * adds the widget to the bound-id list. It then asks the widget's own provider to redraw, and ends
 * the picker with RESULT_OK and the widget id.
 */
package picker

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import kotlinx.serialization.json.Json
import widgetstore.WidgetIdStore

/**
 * Binds the chosen card to the widget, redraws the widget through its own provider and ends the
 * picker with RESULT_OK.
 */
class CardSelectListener(
    private val cards: List<Map<String, String>>,
    private val prefs: SharedPreferences,
    private val widgetId: Int,
    private val activity: Activity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // commit writes before it returns, so the card and the id list are in place before the
        // update broadcast goes out. distinct keeps the id listed once when the same widget is
        // picked again.
        prefs.edit()
            .putString("widgetCard_$widgetId", Json.encodeToString(cards[which]))
            .putString("widgetIds", Json.encodeToString((WidgetIdStore.loadBoundIds(prefs) + widgetId).distinct()))
            .commit()

        val appWidgetManager = AppWidgetManager.getInstance(activity)
        // The broadcast is addressed to the provider recorded in the widget's
        // AppWidgetProviderInfo, so whichever sized provider owns the widget redraws it.
        val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(appWidgetManager.getAppWidgetInfo(widgetId).provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
        activity.sendBroadcast(update)

        activity.setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        activity.finish()
    }
}
