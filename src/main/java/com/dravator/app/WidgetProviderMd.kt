/*
 * Renders the medium home-screen widget: for every widget id it builds a RemoteViews from
 * widget_layout_md, fills it from either a per-widget map (through WidgetIdStore and ProfileStore)
 * or, when no ids are bound, a legacy profile JSON stored under "myProfile", and pushes it with
 * updateAppWidget. The canUseCardDesignFeature flag picks between the colored card renderers and
 * the fixed-color plain ones. Avatar images are cached per widget under two SharedPreferences
 * keys, the last URL and the last file path. A cache hit is decoded and downsampled from disk; a
 * miss shows R.drawable.kado and queues a unique WidgetImageWorker job.
 */
package com.dravator.app

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.model.WorkSpec
import cache.CacheKeyFormatter
import model.Profile
import prefs.PrefKeys
import profilestore.ProfileStore
import widgetstore.WidgetIdStore

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetProvider

import kotlinx.serialization.json.Json

import java.io.File

/**
 * All renderers live in the companion object and keep no fields, so they act only on the
 * RemoteViews and SharedPreferences passed in.
 */
class WidgetProviderMd : HomeWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        // Each id is wrapped in its own runCatching, so a failure in one widget, such as malformed
        // legacy JSON, skips only that widget's updateAppWidget call while the remaining ids are
        // still drawn.
        appWidgetIds.forEach { widgetId ->
            runCatching {
                val views = RemoteViews(context.packageName, R.layout.widget_layout_md).apply {
                    // Tapping anywhere on the widget root opens MainActivity through the
                    // home_widget launch intent.
                    setOnClickPendingIntent(R.id.widget_root, HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java))
                }
                // A non-empty bound-id set selects the per-widget map path. An empty set falls
                // back to the legacy profile, which every widget reads from the same "myProfile"
                // key.
                val activeWidgetIds = WidgetIdStore.loadBoundIds(widgetData)
                val canUseCardDesignFeature = widgetData.getBoolean("canUseCardDesignFeature", false)
                if (activeWidgetIds.isNotEmpty()) {
                    val widgetMap = ProfileStore.loadWidgetData(widgetData, widgetId, activeWidgetIds)
                    // Hidden up front so both map renderers start with it gone; when no map exists
                    // for this widget, showDefaultViews below sets it visible again.
                    views.setViewVisibility(R.id.layout_default, View.GONE)
                    if (widgetMap != null) {
                        if (canUseCardDesignFeature) {
                            updateCardViews(context, widgetId, views, widgetMap, widgetData)
                        } else {
                            updateMapViews(context, views, widgetMap)
                        }
                    } else {
                        showDefaultViews(views, context)
                    }
                } else {
                    val legacyProfileJson = widgetData.getString("myProfile", null)
                    // ignoreUnknownKeys lets the stored JSON carry fields Profile does not
                    // declare. A null or empty string yields a null profile, while malformed JSON
                    // throws and is caught by the runCatching above.
                    val legacyProfile = Json { ignoreUnknownKeys = true }.let { json ->
                        legacyProfileJson?.takeIf(String::isNotEmpty)?.let {
                            json.decodeFromString(Profile.serializer(), it)
                        }
                    }
                    // A null profile makes id null, so this one test covers missing JSON, an empty
                    // id and a missing card design. In the else branch legacyProfile is therefore
                    // non-null.
                    if (legacyProfile?.id.isNullOrEmpty() || legacyProfile?.cardDesign == null) {
                        showDefaultViews(views, context)
                    } else {
                        views.setViewVisibility(R.id.layout_default, View.GONE)
                        if (canUseCardDesignFeature) {
                            updateProfileViews(context, widgetId, views, legacyProfile, widgetData)
                        } else {
                            updateProfileViewsPlain(views, legacyProfile, context)
                        }
                        // The QR view is set after the profile update because neither profile
                        // method touches qr_code_image_view.
                        val legacyQrUrl = legacyProfile.shareUrl
                        if (legacyQrUrl.isNullOrEmpty()) {
                            views.setViewVisibility(R.id.qr_code_image_view, View.GONE)
                        } else {
                            views.setViewVisibility(R.id.qr_code_image_view, View.VISIBLE)
                            views.setImageViewBitmap(R.id.qr_code_image_view, createQrBitmap(legacyQrUrl))
                        }
                    }
                }
                // Reached only if nothing above threw for this widget id.
                appWidgetManager.updateAppWidget(widgetId, views)
            }
        }
    }

    companion object {
        /**
         * Placeholder state: the default layout and logo are shown, content and QR are hidden,
         * R.drawable.kado becomes the icon and the background gets a fixed color. If decoding the
         * resource throws, the icon view is hidden instead.
         */
        fun showDefaultViews(views: RemoteViews, context: Context) {
            views.setViewVisibility(R.id.layout_default, View.VISIBLE)
            views.setViewVisibility(R.id.logo_kado_view, View.VISIBLE)
            views.setViewVisibility(R.id.content_layout, View.GONE)
            views.setViewVisibility(R.id.qr_code_image_view, View.GONE)

            try {
                val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.kado)
                views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                views.setImageViewBitmap(R.id.company_icon_view, bitmap)
            } catch (exception: Exception) {
                Log.e("WidgetProviderMd", "Error loading Acme logo: ${exception.message}")
                views.setViewVisibility(R.id.company_icon_view, View.GONE)
            }

            views.setInt(R.id.widget_root, "setBackgroundColor", Color.parseColor("#404979"))
        }

        /**
         * Card-styled renderer for the map path. Colors come from the map's bg_color, text_color
         * and title_color keys, defaulting to white and black, and the avatar goes through the
         * per-widget URL/path cache. The name uses title_color, while title and company use
         * text_color.
         */
        fun updateCardViews(
            context: Context,
            widgetId: Int,
            views: RemoteViews,
            map: Map<String, String?>,
            widgetData: SharedPreferences
        ) {
            views.setInt(R.id.widget_root, "setBackgroundColor", parseColorOrDefault(Color.WHITE, map["bg_color"]))
            views.setViewVisibility(R.id.logo_kado_view, View.GONE)
            views.setViewVisibility(R.id.content_layout, View.VISIBLE)
            views.setViewVisibility(R.id.layout_default, View.GONE)

            val avatarUrl = map["company_avatar_url"]
            if (isHttpUrl(avatarUrl)) {
                // PrefKeys scopes both keys by widget id, so two widgets showing different avatars
                // keep separate caches.
                val lastUrlKey = PrefKeys.key(widgetId, "lastAvatarUrl_")
                val lastPathKey = PrefKeys.key(widgetId, "lastAvatarPath_")
                val storedUrl = widgetData.getString(lastUrlKey, null)
                val storedPath = widgetData.getString(lastPathKey, null)

                // Reuse the stored avatar file only if it was fetched for the same URL
                if (storedUrl == avatarUrl && !storedPath.isNullOrEmpty()) {
                    // A null bitmap means the cached file is missing, is not a regular file, or
                    // has no readable size. The placeholder is shown and the same URL is queued
                    // again, while the stored path is kept.
                    val bitmap = decodeScaledBitmap(storedPath)
                    if (bitmap != null) {
                        views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                        views.setImageViewBitmap(R.id.company_icon_view, bitmap)
                    } else {
                        views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                        views.setImageViewResource(R.id.company_icon_view, R.drawable.kado)
                        widgetData.edit().putString(lastUrlKey, avatarUrl).apply()
                        enqueueAvatarDownload(widgetId, context, avatarUrl!!)
                    }
                } else {
                    // For a new or changed URL, the placeholder resource is shown now, and the URL
                    // is recorded and the old path dropped before the download is queued.
                    views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                    views.setImageViewResource(R.id.company_icon_view, R.drawable.kado)
                    // Until a path is written under lastPathKey again, later updates keep landing
                    // in this branch and show the placeholder; KEEP in enqueueAvatarDownload stops
                    // these repeats from stacking jobs for the same URL.
                    widgetData.edit().putString(lastUrlKey, avatarUrl).remove(lastPathKey).apply()
                    enqueueAvatarDownload(widgetId, context, avatarUrl!!)
                }
            } else {
                views.setViewVisibility(R.id.company_icon_view, View.GONE)
            }

            val textColor = parseColorOrDefault(Color.BLACK, map["text_color"])
            val mutedColor = parseColorOrDefault(Color.BLACK, map["title_color"])
            // Blank parts are dropped before joining. First "Ana" with last "  " gives "Ana"; both
            // empty gives "", which ifBlank turns into a single space.
            val fullName = listOf(map["first_name"].orEmpty(), map["last_name"].orEmpty())
                .filter(String::isNotBlank)
                .joinToString(" ")
            views.setTextViewText(R.id.name_text_view, fullName.ifBlank { " " })
            views.setTextColor(R.id.name_text_view, mutedColor)

            // A whitespace-only position or company name counts as absent and hides its view.
            val position = map["position"].orEmpty()
            if (position.isNotBlank()) {
                views.setTextViewText(R.id.title_text_view, position)
                views.setTextColor(R.id.title_text_view, textColor)
                views.setViewVisibility(R.id.title_text_view, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.title_text_view, View.GONE)
            }

            val companyName = map["company_name"].orEmpty()
            if (companyName.isNotBlank()) {
                views.setTextViewText(R.id.company_text_view, companyName)
                views.setTextColor(R.id.company_text_view, textColor)
                views.setViewVisibility(R.id.company_text_view, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.company_text_view, View.GONE)
            }

            val shareUrl = map["share_url"]
            if (shareUrl.isNullOrBlank()) {
                views.setViewVisibility(R.id.qr_code_image_view, View.GONE)
            } else {
                views.setViewVisibility(R.id.qr_code_image_view, View.VISIBLE)
                views.setImageViewBitmap(R.id.qr_code_image_view, createQrBitmap(shareUrl))
            }
        }

        /**
         * Plain renderer for the map path. It uses a fixed background, white name text and
         * R.drawable.kado as the icon regardless of the map's color and avatar keys. Title and
         * company keep the layout's own text colors because none is set here.
         */
        fun updateMapViews(context: Context, views: RemoteViews, map: Map<String, String?>) {
            views.setViewVisibility(R.id.layout_default, View.GONE)
            views.setViewVisibility(R.id.logo_kado_view, View.VISIBLE)
            views.setViewVisibility(R.id.content_layout, View.VISIBLE)
            views.setInt(R.id.widget_root, "setBackgroundColor", Color.parseColor("#404979"))

            try {
                val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.kado)
                views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                views.setImageViewBitmap(R.id.company_icon_view, bitmap)
            } catch (exception: Exception) {
                views.setViewVisibility(R.id.company_icon_view, View.GONE)
            }

            val fullName = listOf(map["first_name"].orEmpty(), map["last_name"].orEmpty())
                .filter(String::isNotBlank)
                .joinToString(" ")
            views.setTextViewText(R.id.name_text_view, fullName.ifBlank { " " })
            views.setTextColor(R.id.name_text_view, Color.WHITE)

            val position = map["position"].orEmpty()
            if (position.isNotBlank()) {
                views.setTextViewText(R.id.title_text_view, position)
                views.setViewVisibility(R.id.title_text_view, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.title_text_view, View.GONE)
            }

            val companyName = map["company_name"].orEmpty()
            if (companyName.isNotBlank()) {
                views.setTextViewText(R.id.company_text_view, companyName)
                views.setViewVisibility(R.id.company_text_view, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.company_text_view, View.GONE)
            }

            val shareUrl = map["share_url"]
            if (shareUrl.isNullOrBlank()) {
                views.setViewVisibility(R.id.qr_code_image_view, View.GONE)
            } else {
                views.setViewVisibility(R.id.qr_code_image_view, View.VISIBLE)
                views.setImageViewBitmap(R.id.qr_code_image_view, createQrBitmap(shareUrl))
            }
        }

        /**
         * Leaves layout_default alone because the caller has already hidden it.
         */
        fun updateProfileViews(
            context: Context,
            widgetId: Int,
            views: RemoteViews,
            profile: Profile,
            widgetData: SharedPreferences
        ) {
            // onUpdate only calls this with a non-null card design, but the null-safe accesses
            // would still fall back to a white background and black text.
            val cardDesign = profile.cardDesign
            views.setInt(R.id.widget_root, "setBackgroundColor", parseColorOrDefault(Color.WHITE, cardDesign?.bgColor))
            views.setViewVisibility(R.id.logo_kado_view, View.GONE)
            views.setViewVisibility(R.id.content_layout, View.VISIBLE)

            // The card design avatar wins over the profile avatar
            val avatarUrl = cardDesign?.companyAvatarUrl.takeIf(::isHttpUrl) ?: profile.avatarUrl.takeIf(::isHttpUrl)
            if (avatarUrl != null) {
                val lastUrlKey = PrefKeys.key(widgetId, "lastAvatarUrl_")
                val lastPathKey = PrefKeys.key(widgetId, "lastAvatarPath_")
                val storedUrl = widgetData.getString(lastUrlKey, null)
                val storedPath = widgetData.getString(lastPathKey, null)

                // This is the same cache check as updateCardViews on the same per-widget keys, so
                // a widget moving between the map and legacy paths reuses its cached file when the
                // URL matches.
                if (storedUrl == avatarUrl && !storedPath.isNullOrEmpty()) {
                    val bitmap = decodeScaledBitmap(storedPath)
                    if (bitmap != null) {
                        views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                        views.setImageViewBitmap(R.id.company_icon_view, bitmap)
                    } else {
                        views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                        views.setImageViewResource(R.id.company_icon_view, R.drawable.kado)
                        widgetData.edit().putString(lastUrlKey, avatarUrl).apply()
                        enqueueAvatarDownload(widgetId, context, avatarUrl)
                    }
                } else {
                    views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                    views.setImageViewResource(R.id.company_icon_view, R.drawable.kado)
                    widgetData.edit().putString(lastUrlKey, avatarUrl).remove(lastPathKey).apply()
                    enqueueAvatarDownload(context = context, widgetId = widgetId, url = avatarUrl)
                }
            } else {
                views.setViewVisibility(R.id.company_icon_view, View.GONE)
            }

            val textColor = parseColorOrDefault(Color.BLACK, cardDesign?.textColor)
            views.setTextViewText(R.id.name_text_view, profile.displayName())
            views.setTextColor(R.id.name_text_view, parseColorOrDefault(Color.BLACK, cardDesign?.titleColor))

            // Unlike the map renderers, only null or empty hides the title and company, so a
            // whitespace-only value is still shown.
            val position = profile.position
            if (position.isNullOrEmpty()) {
                views.setViewVisibility(R.id.title_text_view, View.GONE)
            } else {
                views.setTextViewText(R.id.title_text_view, position)
                views.setViewVisibility(R.id.title_text_view, View.VISIBLE)
                views.setTextColor(R.id.title_text_view, textColor)
            }

            val companyName = cardDesign?.companyName
            if (companyName.isNullOrEmpty()) {
                views.setViewVisibility(R.id.company_text_view, View.GONE)
            } else {
                views.setTextViewText(R.id.company_text_view, companyName)
                views.setViewVisibility(R.id.company_text_view, View.VISIBLE)
                views.setTextColor(R.id.company_text_view, textColor)
            }
        }

        /**
         * Legacy counterpart of updateMapViews, with a fixed background, white name and
         * placeholder icon. The company name is still read from the card design, though none of
         * its colors are used.
         */
        fun updateProfileViewsPlain(views: RemoteViews, profile: Profile, context: Context) {
            views.setViewVisibility(R.id.logo_kado_view, View.VISIBLE)
            views.setViewVisibility(R.id.content_layout, View.VISIBLE)
            views.setInt(R.id.widget_root, "setBackgroundColor", Color.parseColor("#404979"))

            try {
                val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.kado)
                views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                views.setImageViewBitmap(R.id.company_icon_view, bitmap)
            } catch (exception: Exception) {
                views.setViewVisibility(R.id.company_icon_view, View.GONE)
            }

            views.setTextColor(R.id.name_text_view, Color.WHITE)
            views.setTextViewText(R.id.name_text_view, profile.displayName())
            val position = profile.position
            if (position.isNullOrEmpty()) {
                views.setViewVisibility(R.id.title_text_view, View.GONE)
            } else {
                views.setTextViewText(R.id.title_text_view, position)
                views.setViewVisibility(R.id.title_text_view, View.VISIBLE)
            }
            val companyName = profile.cardDesign?.companyName
            if (companyName.isNullOrEmpty()) {
                views.setViewVisibility(R.id.company_text_view, View.GONE)
            } else {
                views.setTextViewText(R.id.company_text_view, companyName)
                views.setViewVisibility(R.id.company_text_view, View.VISIBLE)
            }
        }

        /**
         * One pixel per matrix cell, at the matrix's width and height and no scaling, so a 33x33
         * matrix gives a 33x33 bitmap. RGB_565 keeps no alpha and uses 2 bytes per pixel.
         */
        fun createQrBitmap(content: String): Bitmap {
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 512, 512)
            return Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.RGB_565).apply {
                // The matrix is copied cell by cell: set bits become black pixels and clear ones
                // white.
                for (x in 0 until bitMatrix.width) {
                    for (y in 0 until bitMatrix.height) {
                        setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                    }
                }
            }
        }

        fun isHttpUrl(value: String?): Boolean {
            return !value.isNullOrBlank() && (value.startsWith("http://") || value.startsWith("https://"))
        }

        /**
         * A blank value and one Color.parseColor cannot read, such as "#12", both fall back to
         * defaultColor, because the parse exception is caught.
         */
        fun parseColorOrDefault(defaultColor: Int, colorValue: String?): Int {
            return runCatching {
                if (colorValue.isNullOrBlank()) defaultColor else Color.parseColor(colorValue)
            }.getOrElse { defaultColor }
        }

        /**
         * Decodes in two passes: the first reads only the image bounds, and the second decodes
         * with a power-of-two sample size so large avatars are not loaded at full size. Returns
         * null when the path is not an existing regular file or has no readable size.
         */
        fun decodeScaledBitmap(path: String): Bitmap? {
            val file = File(path)
            if (!file.exists() || !file.isFile) {
                return null
            }

            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // With inJustDecodeBounds set, no pixels are allocated. outWidth and outHeight stay
            // non-positive when the file cannot be read as an image, and the check below turns
            // that into null.
            BitmapFactory.decodeFile(path, options)

            val width = options.outWidth
            val height = options.outHeight
            if (width <= 0 || height <= 0) {
                return null
            }

            // Double the sample size until the longer side fits within 512 px
            var sampleSize = 1
            val maxDimension = maxOf(width, height)
            // Uses integer division. A 3000x2000 image tests 3000, 1500, 750, then 375, ending
            // with sampleSize 8 and about 375x250 pixels. A 1024 px side stops at 2, because 512
            // is not above the limit.
            while (maxDimension / sampleSize > 512) {
                sampleSize *= 2
            }
            return BitmapFactory.decodeFile(
                path,
                BitmapFactory.Options().apply {
                    inSampleSize = sampleSize
                }
            )
        }

        /**
         * Queues a WidgetImageWorker run that receives the widget id, URL, layout id and image
         * view id as input, and runs only while a network connection is available.
         */
        fun enqueueAvatarDownload(widgetId: Int, context: Context, url: String) {
            // The layout and image view IDs match the layout inflated in onUpdate() and the avatar view
            // set above.
            val data = Data(
                mapOf(
                    "WIDGET_ID" to widgetId,
                    "IMAGE_URL" to url,
                    "LAYOUT_ID" to R.layout.widget_layout_md,
                    "IMAGE_VIEW_ID" to R.id.company_icon_view
                )
            )
            Data.toByteArrayInternalV1(data)

            // The arguments are positional: only a connected network is required. The four false
            // flags and the two -1 delays leave charging, idle, battery-not-low, storage-not-low
            // and content-trigger conditions off, with an empty trigger set.
            val constraints = Constraints(
                NetworkType.CONNECTED,
                false,
                false,
                false,
                false,
                -1L,
                -1L,
                LinkedHashSet<Nothing>().toSet()
            )
            // Input and constraints are assigned on the builder's WorkSpec before build(), so the
            // built request carries both.
            val builder = OneTimeWorkRequest.Builder(WidgetImageWorker::class.java)
            (builder.workSpec as WorkSpec).input = data
            (builder.workSpec as WorkSpec).constraints = constraints
            // With KEEP, a job still queued or running under the same name stays and this request
            // is dropped. A different URL usually gives a different hash and therefore its own
            // job.
            val request = builder.build()
            // One unique job per widget and avatar URL
            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    CacheKeyFormatter.format("widget_avatar_", widgetId, url.hashCode(), "_"),
                    ExistingWorkPolicy.KEEP,
                    request
                )
        }
    }
}
