/*
 * Starts WidgetCardPickerActivity as a launcher would for a new medium widget and checks the ways
 * it ends. A chosen card is bound, the widget is drawn and RESULT_OK is returned. A missing widget
 * id or no stored cards cancels, the latter with a toast. Leaving the dialog cancels too.
 */
package com.dravator.app

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WidgetCardPickerActivityTest {
    /**
     * Three cards for the item labels. A non-blank label is used as it is. A blank label falls
     * back to the non-blank names, giving "Bo" because the blank last name is dropped. With no
     * names, the company name is shown.
     */
    private val cards = """[{"label":"Work","first_name":"Ann","last_name":"Lee","share_url":"https://example.org/s/1"},""" +
        """{"label":"","first_name":"Bo","last_name":" ","company_name":"Acme Labs"},{"company_name":"Acme Labs"}]"""

    /** A medium widget as the launcher places it before it starts the picker. */
    private fun newWidget(): Int {
        val widgetId = createWidget(WidgetProviderMd::class.java, R.layout.widget_layout_md)
        // The picker addresses its update broadcast to getAppWidgetInfo(widgetId).provider, so the
        // info must be in place before it starts.
        widgetHost.putWidgetInfo(widgetId, AppWidgetProviderInfo().apply { provider = ComponentName(app, WidgetProviderMd::class.java) })
        return widgetId
    }

    private fun start(widgetId: Int?): Activity {
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
        // start(null) leaves EXTRA_APPWIDGET_ID out entirely.
        widgetId?.let { intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it) }
        return Robolectric.buildActivity(WidgetCardPickerActivity::class.java, intent).setup().get()
    }

    @Test
    fun theChosenCardIsBoundToTheWidget() {
        writeWidgetData("cards" to cards)
        val widgetId = newWidget()
        val picker = start(widgetId)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())

        assertEquals("Choose a card", dialog.title)
        assertEquals(listOf("Work", "Bo", "Acme Labs"), dialog.items.map(CharSequence::toString))
        dialog.clickOnItem(1)
        // Item 1 is Bo. Idling the main looper delivers the update broadcast, so the medium
        // provider redraws before the view is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Bo", widgetView(widgetId).textOf(R.id.name_text_view))
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(widgetId, shadowOf(picker).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun withoutAWidgetIdOrCardsThePickerCancels() {
        val withoutId = start(null)
        // No "cards" entry is written in this test, so this picker finds none. The toast checked
        // is the latest one shown.
        val withoutCards = start(newWidget())

        assertEquals("No cards available. Open the app first.", ShadowToast.getTextOfLatestToast())
        for (picker in listOf(withoutId, withoutCards)) {
            assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
            assertTrue(picker.isFinishing)
        }
    }

    @Test
    fun leavingTheDialogCancels() {
        writeWidgetData("cards" to cards)
        val picker = start(newWidget())

        // Dismissing without a choice must still finish the picker, with RESULT_CANCELED.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
        assertTrue(picker.isFinishing)
    }
}
