/*
 * Runs WidgetImageWorker against images served by ImageServer, in three ways: queued through
 * WorkManager, run directly under runBlocking, and given bad input. A saved avatar is written to
 * the cache directory as widget_avatar_<id>_<url hash>.png, with its path under
 * lastAvatarPath_<id>. A failure must leave neither. PartialUpdateHost applies the worker's
 * partial update onto the widget's view.
 */
package com.dravator.app

import android.graphics.BitmapFactory
import android.os.Looper
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PartialUpdateHost::class])
class WidgetImageWorkerTest {
    /**
     * Three routes: a 2:1 image, one image a single pixel high, and a body that is not an image.
     */
    private val server = ImageServer(
        mapOf("/wide.png" to (200 to png(1024, 512)), "/thin.png" to (200 to png(1024, 1)), "/text.png" to (200 to "not an image".toByteArray()))
    )

    /**
     * listOfNotNull drops the URL pair when url is null, so that case checks a missing IMAGE_URL
     * key.
     */
    private fun input(widgetId: Int, url: String?) = Data(
        listOfNotNull(
            "WIDGET_ID" to widgetId, url?.let { "IMAGE_URL" to it },
            "LAYOUT_ID" to R.layout.widget_layout_md, "IMAGE_VIEW_ID" to R.id.company_icon_view
        ).toMap()
    )

    private fun run(widgetId: Int, url: String?) = runBlocking { WidgetImageWorker(app, WorkerParameters(input(widgetId, url))).doWork() }

    /**
     * String.hashCode can be negative, which puts a minus sign in the file name.
     */
    private fun saved(widgetId: Int, url: String) = File(app.cacheDir, "widget_avatar_${widgetId}_${url.hashCode()}.png")

    /**
     * inJustDecodeBounds reads only the stored width and height, without decoding the pixels.
     */
    private fun sizeOf(file: File) = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        .also { BitmapFactory.decodeFile(file.path, it) }.let { it.outWidth to it.outHeight }

    @Test
    fun queuedDownloadIsScaledSavedAndShownInTheWidget() {
        // The card is stored under id 1, the id createWidget is expected to return here. The name
        // and content_layout checks then show the worker's update kept the card's content.
        writeWidgetData("widgetIds" to "[1]", "widgetCard_1" to """{"first_name":"Ann","last_name":"Lee"}""")
        val widgetId = createWidget(WidgetProviderMd::class.java, R.layout.widget_layout_md)
        widgetHost.setAlwaysRecreateViewsDuringUpdate(true)
        val url = server.url("/wide.png")

        val request = OneTimeWorkRequest.Builder(WidgetImageWorker::class.java)
        request.workSpec.input = input(widgetId, url)
        // Idling the main looper lets the queued work finish before the checks.
        WorkManager.getInstance(app).enqueueUniqueWork("avatar", ExistingWorkPolicy.KEEP, request.build())
        shadowOf(Looper.getMainLooper()).idle()

        val shown = widgetView(widgetId)
        // 1024x512 is saved as 512x256: the width drops to 512 and the 2:1 ratio is kept.
        assertEquals(512 to 256, sizeOf(saved(widgetId, url)))
        assertEquals(saved(widgetId, url).absolutePath, widgetPrefs.getString("lastAvatarPath_$widgetId", null))
        assertEquals(512, shown.bitmapOf(R.id.company_icon_view).width)
        assertEquals("Ann Lee", shown.textOf(R.id.name_text_view))
        assertTrue(shown.shows(R.id.content_layout))
    }

    @Test
    fun aThinImageKeepsAtLeastOnePixel() {
        val widgetId = createWidget(WidgetProviderMd::class.java, R.layout.widget_layout_md)
        val url = server.url("/thin.png")

        assertTrue(run(widgetId, url) is CoroutineWorker.Result.Success)
        // Scaling 1024x1 to width 512 gives a height of 0.5. The saved file still keeps 1 pixel.
        assertEquals(512 to 1, sizeOf(saved(widgetId, url)))
    }

    @Test
    fun failedDownloadsAndBadInputSaveNothing() {
        // Four bad runs: a 404, a body that is not an image, no IMAGE_URL, and widget id 0. The
        // file count covers the whole cache directory, so a file left by an earlier case also
        // fails a later check.
        for ((widgetId, url) in listOf(3 to server.url("/missing.png"), 3 to server.url("/text.png"), 3 to null, 0 to server.url("/wide.png"))) {
            assertTrue(run(widgetId, url) is CoroutineWorker.Result.Failure)
            assertNull(widgetPrefs.getString("lastAvatarPath_$widgetId", null))
            assertEquals(0, app.cacheDir.listFiles()!!.count { it.name.startsWith("widget_avatar_") })
        }
    }
}
