/*
 * Background work that downloads the image at the input URL, saves it as a PNG in the cache
 * directory and records its path per widget in shared preferences. It then shows the bitmap in one
 * image view of the widget through a partial update. doWork validates its input first, then calls
 * downloadBitmap and saveAvatar in that order, and stores the path before it touches the widget.
 * Every failure path, thrown errors included, returns Result.failure and never asks for a retry.
 */
package com.dravator.app

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class WidgetImageWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // A missing WIDGET_ID defaults to 0, which equals INVALID_APPWIDGET_ID, so the check below
        // rejects it.
        val widgetId = inputData.getInt("WIDGET_ID", 0)
        val url = inputData.getString("IMAGE_URL") ?: return Result.failure()

        val layoutId = inputData.getInt("LAYOUT_ID", 0)
        val imageId = inputData.getInt("IMAGE_VIEW_ID", 0)

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID ||
            layoutId == 0 || imageId == 0
        ) {
            Log.e("WidgetImageWorker", "Bad input data")
            return Result.failure()

        }

        return try {
            // The return inside run leaves doWork directly with failure, without going through the
            // catch.
            val originalBitmap = downloadBitmap(url) ?: run {
                Log.e("WidgetImageWorker", "Bitmap null, not retrying")
                return Result.failure()
            }

            // An IOException from writing the file is caught below, so neither the preferences nor
            // the widget change.
            val avatarPath = saveAvatar(url, originalBitmap, widgetId)
            // store as lastAvatarPath_$widgetId
            val widgetPrefs = applicationContext.getSharedPreferences(
                "HomeWidgetPreferences",
                Context.MODE_PRIVATE
            )
            widgetPrefs.edit()
                .putString("lastAvatarPath_$widgetId", avatarPath)
                .apply()

            val views = RemoteViews(
                applicationContext.packageName,
                layoutId
            )
            // The view is made visible before the bitmap is set, and the partial update changes
            // only these two properties of the widget's views.
            views.setViewVisibility(imageId, View.VISIBLE)
            views.setImageViewBitmap(imageId, originalBitmap)

            AppWidgetManager.getInstance(applicationContext)
                .partiallyUpdateAppWidget(widgetId, views)
            Result.success()
        } catch (t: Throwable) {
            Log.e("WidgetImageWorker", "Failed to load avatar for widgetId=$widgetId", t)
            Result.failure()
        }
    }

    @Throws(IOException::class)
    fun saveAvatar(url: String, bitmap: Bitmap, widgetId: Int): String {
        // The name depends on the widget id and the URL's hash, so the same URL for the same
        // widget overwrites one file, while a new URL gets a new name.
        val file = File(
            applicationContext.cacheDir,
            "widget_avatar_${widgetId}_${url.hashCode()}.png"
        )
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
        }
        return file.absolutePath
    }

    companion object {
        // Downloads the image and scales it down so its longer side is at most 512 px
        @JvmStatic
        fun downloadBitmap(url: String): Bitmap? {
            var conn: HttpURLConnection? = null
            return try {
                conn = (URL(url).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 8000
                    readTimeout = 8000
                    instanceFollowRedirects = true
                }

                val code = conn.responseCode
                // A non-2xx response gives null, and the finally block still disconnects.
                if (code !in 200..299) return null

                val bytes = conn.inputStream.use { it.readBytes() }
                val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null

                val maxSize = 512
                val w = decoded.width
                val h = decoded.height
                val maxDim = maxOf(w, h)
                if (maxDim <= maxSize) return decoded

                // For example, 1024x768 gives a scale of 0.5 and a result of 512x384, while 2000x1
                // would round its height to 0 and coerceAtLeast lifts it to 1.
                val scale = maxSize.toFloat() / maxDim.toFloat()
                val newW = (w * scale).toInt().coerceAtLeast(1)
                val newH = (h * scale).toInt().coerceAtLeast(1)
                Bitmap.createScaledBitmap(decoded, newW, newH, true)
            } catch (t: Throwable) {
                Log.e("WidgetImageWorker", "download error: $url", t)
                null
            } finally {
                // This runs on every exit, including the early returns and the catch path.
                conn?.disconnect()
            }
        }
    }
}
