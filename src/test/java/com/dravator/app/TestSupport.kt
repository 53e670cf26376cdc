/*
 * Helpers the Robolectric tests share. ask and the View readers turn a channel reply or a drawn
 * widget into values to compare. writeWidgetData and widgetPrefs write what the app keeps in
 * HomeWidgetPreferences. The widget host creates widgets and holds the views their RemoteViews
 * produce. All helpers go through the one application context, so they reach the same preferences.
 */
package com.dravator.app

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.RemoteViews
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sun.net.httpserver.HttpServer
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

// What the tests share: the Dart side's method calls, the app's widget data, the widget host, what
// a widget shows, and images served on 127.0.0.1.

val app: Context get() = RuntimeEnvironment.getApplication()

/** What the Dart side gets back when it calls method on MainActivity's method channel. */
fun ask(activity: MainActivity, method: String): List<Any?> {
    // Replies are collected in order: success(null) gives [null] and notImplemented gives "not
    // implemented". The handler is called directly, so only replies given before onMethodCall
    // returns are counted.
    val answers = mutableListOf<Any?>()
    val handler = activity.flutterEngine.dartExecutor.getMessageHandler("app-dev.cardshare.example/channel")
    (handler as MethodChannel.MethodCallHandler).onMethodCall(MethodCall(method, null), object : MethodChannel.Result {
        override fun success(result: Any?) {
            answers += result
        }

        override fun notImplemented() {
            answers += "not implemented"
        }
    })
    return answers
}

val widgetPrefs get() = app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)

fun writeWidgetData(vararg entries: Pair<String, Any>) {
    val editor = widgetPrefs.edit()
    // Adds to what is stored without clearing it. Booleans go in with putBoolean; any other value
    // is cast to String, so another type throws ClassCastException.
    for ((key, value) in entries) if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value as String)
    editor.commit()
}

val widgetHost get() = shadowOf(AppWidgetManager.getInstance(app))

fun createWidget(provider: Class<out AppWidgetProvider>, layoutId: Int): Int = widgetHost.createWidget(provider, layoutId)

fun widgetView(widgetId: Int): View = widgetHost.getViewFor(widgetId)

/** A widget host that applies a partial update onto what the widget shows, as launchers do. */
@Implements(AppWidgetManager::class)
class PartialUpdateHost : ShadowAppWidgetManager() {
    @Implementation
    fun partiallyUpdateAppWidget(appWidgetId: Int, views: RemoteViews) = views.reapply(app, getViewFor(appWidgetId))
}

/**
 * Each reader throws when the id is missing or the view or drawable is of another kind, so a wrong
 * layout fails the test rather than passing quietly.
 */
fun View.backgroundOf(id: Int) = (requireViewById<View>(id).background as ColorDrawable).color

fun View.textOf(id: Int) = requireViewById<TextView>(id).text.toString()

fun View.textColorOf(id: Int) = requireViewById<TextView>(id).currentTextColor

fun View.shows(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE

fun View.bitmapOf(id: Int): Bitmap = (requireViewById<ImageView>(id).drawable as BitmapDrawable).bitmap

fun View.qrTextOf(id: Int): String {
    val bitmap = bitmapOf(id)
    val pixels = IntArray(bitmap.width * bitmap.height)
    // The ARGB pixels go row by row into ZXing's luminance source. decode throws NotFoundException
    // when no QR code is found.
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
}

/**
 * An image of that size that is all black, since a new TYPE_INT_RGB image starts at zero, encoded
 * as PNG. Tests read only its size.
 */
fun png(width: Int, height: Int): ByteArray =
    ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

/** Answers each path with its status and body, and counts the requests. */
class ImageServer(private val routes: Map<String, Pair<Int, ByteArray>>) : AutoCloseable {
    // Port 0 lets the system pick a free port, which url reads back. Backlog 0 takes the default.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    var requests = 0

    init {
        server.createContext("/") { exchange ->
            requests++
            val (status, body) = routes[exchange.requestURI.path] ?: (404 to ByteArray(0))
            // A length of -1 tells HttpExchange there is no body. The 404 answer for an unknown
            // path relies on this.
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)
}
