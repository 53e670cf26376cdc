/*
 * Drives the small, medium and large widget providers under Robolectric and reads back what each
 * widget shows. Each test writes HomeWidgetPreferences: the feature flag, the bound ids, and
 * either a card per widget or the myProfile JSON. It then calls the provider's onUpdate for one
 * widget and checks colours, texts, visibility and the decoded QR text. When no widget is bound,
 * the myProfile JSON is drawn if it is complete. Otherwise the default view with the #404979
 * background shows.
 */
package com.dravator.app

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.graphics.Color
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SizedWidgetsTest {
    /**
     * A card map with the keys the picker stores. share_url is what the QR code must decode to.
     */
    private val card = """{"first_name":"Ann","last_name":"Lee","position":"CTO","company_name":"Acme Labs",""" +
        """"bg_color":"#112233","title_color":"#FFEEDD","text_color":"#CCBBAA","share_url":"https://example.org/s/5"}"""
    /**
     * The myProfile form of the same person. Its share url ends in /u1 rather than /s/5, so a
     * check can tell which source the QR was drawn from.
     */
    private val profile = """{"id":"u1","first_name":"Ann","last_name":"Lee","position":"CTO","share_url":"https://example.org/u1",""" +
        """"card_design":{"bg_color":"#112233","company_name":"Acme Labs"}}"""
    /**
     * Each size pairs its provider class with the layout the host inflates for it.
     */
    private val small = WidgetProviderSm::class.java to R.layout.widget_layout_sm
    private val medium = WidgetProviderMd::class.java to R.layout.widget_layout_md
    private val large = WidgetProviderLg::class.java to R.layout.widget_layout_lg

    /** A new widget of that size whose card is written, bound unless boundIds says otherwise. */
    private fun bind(widget: Pair<Class<out AppWidgetProvider>, Int>, feature: Boolean, card: String, boundIds: String? = null): Int {
        val widgetId = createWidget(widget.first, widget.second)
        // clear() drops whatever an earlier call left, so each drawing sees only this widget's
        // flag, ids and card. A boundIds of "[999]" leaves the new widget unbound while its card
        // is still written.
        widgetPrefs.edit().clear().putBoolean("canUseCardDesignFeature", feature).commit()
        writeWidgetData("widgetIds" to (boundIds ?: "[$widgetId]"), "widgetCard_$widgetId" to card)
        return widgetId
    }

    private fun draw(widget: Pair<Class<out AppWidgetProvider>, Int>, feature: Boolean, card: String, boundIds: String? = null) =
        update(bind(widget, feature, card, boundIds))

    private fun update(widgetId: Int): View {
        // Calls onUpdate directly on the provider the host created for this id, then returns the
        // view the host holds for it.
        widgetHost.getAppWidgetProviderFor(widgetId).onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(widgetId))
        return widgetView(widgetId)
    }

    /**
     * The full design of the test card: its colours, the name joined from first_name and
     * last_name, the content layout shown in place of the default one, and the QR decoded back to
     * qrText.
     */
    private fun assertCardDesign(view: View, qrText: String) {
        assertEquals(Color.parseColor("#112233"), view.backgroundOf(R.id.widget_root))
        assertEquals("Ann Lee", view.textOf(R.id.name_text_view))
        assertEquals(Color.parseColor("#FFEEDD"), view.textColorOf(R.id.name_text_view))
        assertEquals(Color.parseColor("#CCBBAA"), view.textColorOf(R.id.title_text_view))
        assertEquals("Acme Labs", view.textOf(R.id.company_text_view))
        assertTrue(view.shows(R.id.content_layout))
        assertFalse(view.shows(R.id.layout_default))
        assertEquals(qrText, view.qrTextOf(R.id.qr_code_image_view))
    }

    private fun assertDefaultView(view: View) {
        assertTrue(view.shows(R.id.layout_default))
        assertFalse(view.shows(R.id.qr_code_image_view))
        assertEquals(Color.parseColor("#404979"), view.backgroundOf(R.id.widget_root))
    }

    @Test
    fun mediumWidgetDrawsItsCard() {
        val view = draw(medium, true, card)

        assertCardDesign(view, "https://example.org/s/5")
        // On the medium layout the company line takes text_color too, as the title does.
        assertEquals(Color.parseColor("#CCBBAA"), view.textColorOf(R.id.company_text_view))
    }

    @Test
    fun largeWidgetDrawsItsCard() {
        val view = draw(large, true, card)

        assertCardDesign(view, "https://example.org/s/5")
        // The large layout also shows the position from the card.
        assertEquals("CTO", view.textOf(R.id.title_text_view))
    }

    @Test
    fun smallWidgetDrawsItsCard() {
        val view = draw(small, true, card)

        assertEquals(Color.parseColor("#112233"), view.backgroundOf(R.id.widget_root))
        assertEquals("https://example.org/s/5", view.qrTextOf(R.id.qr_code_image_view))
        // The small layout checks only background and QR. Neither the logo line nor the default
        // view may be visible while the feature is on.
        assertFalse(view.shows(R.id.logo_kado_view) || view.shows(R.id.layout_default))
    }

    @Test
    fun withoutTheFeatureTheCardIsPlain() {
        for (widget in listOf(medium, large)) {
            val view = draw(widget, false, card)

            assertEquals(Color.parseColor("#404979"), view.backgroundOf(R.id.widget_root))
            assertEquals(Color.WHITE, view.textColorOf(R.id.name_text_view))
            assertEquals(48, view.bitmapOf(R.id.company_icon_view).width)
            assertEquals("https://example.org/s/5", view.qrTextOf(R.id.qr_code_image_view))
        }
        val view = draw(small, false, card)
        assertEquals(Color.parseColor("#404979"), view.backgroundOf(R.id.widget_root))
        // Without the feature, the small widget shows its logo text instead.
        assertEquals("Powered by Acme", view.textOf(R.id.logo_kado_view))
        assertEquals("https://example.org/s/5", view.qrTextOf(R.id.qr_code_image_view))
    }

    @Test
    fun anUnboundWidgetShowsTheDefaultViewAndABadColourGivesWhite() {
        for (widget in listOf(small, medium, large)) {
            // "[999]" leaves the widget unbound, so the default view shows even though a card is
            // written. Color.parseColor rejects "#12", and the background then falls back to white
            // rather than failing the update.
            assertDefaultView(draw(widget, true, card, boundIds = "[999]"))
            assertEquals(Color.WHITE, draw(widget, true, card.replace("#112233", "#12")).backgroundOf(R.id.widget_root))
        }
    }

    @Test
    fun withoutBoundWidgetsTheProfileIsDrawnWhenComplete() {
        for (widget in listOf(small, medium, large)) {
            // Two incomplete profiles. One has an empty id. In the other, substringBefore cuts off
            // card_design and the added "}" closes the object again. Either one must leave the
            // default view.
            for (incomplete in listOf(profile.replace("\"u1\"", "\"\""), profile.substringBefore(",\"card_design\"") + "}")) {
                writeWidgetData("myProfile" to incomplete)
                assertDefaultView(update(createWidget(widget.first, widget.second)))
            }
            // No widgetIds entry is written in this test, so every new widget is unbound and the
            // complete profile is drawn. The flag lets its bg_color apply.
            writeWidgetData("myProfile" to profile, "canUseCardDesignFeature" to true)
            val view = update(createWidget(widget.first, widget.second))
            assertEquals(Color.parseColor("#112233"), view.backgroundOf(R.id.widget_root))
            assertEquals("https://example.org/u1", view.qrTextOf(R.id.qr_code_image_view))
            // Name and company are checked only on the medium and large layouts.
            if (widget != small) assertEquals("Ann Lee", view.textOf(R.id.name_text_view))
            if (widget != small) assertEquals("Acme Labs", view.textOf(R.id.company_text_view))
        }
    }

    @Test
    fun withoutTheFeatureAProfileDrawnAfterTheDefaultViewShowsItsText() {
        for (widget in listOf(medium, large)) {
            widgetPrefs.edit().clear().commit()
            val widgetId = createWidget(widget.first, widget.second)
            assertDefaultView(update(widgetId))

            writeWidgetData("myProfile" to profile)
            val view = update(widgetId)

            assertTrue(view.shows(R.id.content_layout))
            assertEquals("Ann Lee", view.textOf(R.id.name_text_view))
        }
    }

    @Test
    fun theAvatarIsDownloadedOnceThenShownFromTheSavedFile() {
        ImageServer(mapOf("/a.png" to (200 to png(64, 32)))).use { server ->
            for (widget in listOf(medium, large)) {
                // One server serves both sizes, so the count taken before each loop isolates that
                // size's requests.
                val before = server.requests
                val withAvatar = card.replace("}", ",\"company_avatar_url\":\"${server.url("/a.png")}\"}")
                val widgetId = bind(widget, true, withAvatar)
                // The first update shows a 48-pixel-wide icon before any download. Idling the main
                // looper then lets the download finish and the file be saved.
                assertEquals(48, update(widgetId).bitmapOf(R.id.company_icon_view).width)

                shadowOf(Looper.getMainLooper()).idle()

                assertEquals(64, update(widgetId).bitmapOf(R.id.company_icon_view).width)
                shadowOf(Looper.getMainLooper()).idle()
                // The second update shows the 64-pixel image and the count rose by one only, so it
                // came from the saved file and was not fetched again.
                assertEquals(before + 1, server.requests)
            }
        }
    }
}
