/*
 * Checks the older single-size WidgetProvider, which draws myProfile in the Profile form: name,
 * position, qr_data and a nested company object with colours. Each test writes preferences and
 * then creates a widget. The host's createWidget runs the provider's update, so widgetView reads
 * the drawn result at once.
 */
package com.dravator.app

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetProviderTest {
    /**
     * The colours are nested in company, and qr_data is what the QR must decode to.
     */
    private val profile = """{"id":"u1","name":"Ann Lee","position":"CTO","qr_data":"https://example.org/u1",""" +
        """"company":{"card_background_color":"#123456","card_title_color":"#FFFFFF","card_text_color":"#EEEEEE"}}"""

    private fun widget() = widgetView(createWidget(WidgetProvider::class.java, R.layout.widget_layout))

    @Test
    fun drawsTheCardDesignAndQrCode() {
        writeWidgetData("myProfile" to profile, "canUseCardDesignFeature" to true)

        val view = widget()

        assertEquals(Color.parseColor("#123456"), view.backgroundOf(R.id.widget_root))
        // The background colour applies to both the root and the background view.
        assertEquals(Color.parseColor("#123456"), view.backgroundOf(R.id.background))
        assertEquals("Ann Lee", view.textOf(R.id.name))
        assertEquals(Color.parseColor("#FFFFFF"), view.textColorOf(R.id.name))
        assertEquals("CTO", view.textOf(R.id.position))
        assertEquals(Color.parseColor("#EEEEEE"), view.textColorOf(R.id.position))
        assertTrue(view.shows(R.id.data_layout))
        assertFalse(view.shows(R.id.kado_view) || view.shows(R.id.empty_view))
        assertEquals("https://example.org/u1", view.qrTextOf(R.id.qr_view))
    }

    @Test
    fun withoutTheFeatureDrawsThePlainCardWithQrCode() {
        writeWidgetData("myProfile" to profile, "canUseCardDesignFeature" to false)

        val view = widget()

        // Without the feature the root turns white and the kado view replaces the data layout, but
        // the QR is still drawn.
        assertEquals(Color.WHITE, view.backgroundOf(R.id.widget_root))
        assertTrue(view.shows(R.id.kado_view))
        assertFalse(view.shows(R.id.data_layout) || view.shows(R.id.empty_view))
        assertEquals("https://example.org/u1", view.qrTextOf(R.id.qr_view))
    }

    @Test
    fun missingProfileEmptyIdOrNoCompanyShowTheEmptyState() {
        // Three empty states: nothing stored, an empty id, and a profile with no company. clear()
        // resets the preferences before each, so one case cannot leak into the next.
        for (stored in listOf(null, profile.replace("\"u1\"", "\"\""), """{"id":"u1","name":"Ann Lee","qr_data":"x"}""")) {
            widgetPrefs.edit().clear().apply { if (stored != null) putString("myProfile", stored) }.commit()

            val view = widget()

            assertTrue(view.shows(R.id.empty_view) && view.shows(R.id.kado_view))
            assertFalse(view.shows(R.id.qr_view) || view.shows(R.id.data_layout))
        }
    }

    @Test
    fun aClickOpensTheApp() {
        writeWidgetData("myProfile" to profile)

        widget().requireViewById<android.view.View>(R.id.widget_root).performClick()

        // Clicking widget_root must start MainActivity, which the application's shadow records as
        // the next started activity.
        assertEquals(MainActivity::class.java.name, shadowOf(app as android.app.Application).nextStartedActivity.component?.className)
    }
}
