/*
 * Renders a large home-screen widget for each widget id Android asks to update, choosing between
 * per-widget profile data, a single cached profile, or a default logo view. onUpdate reads all
 * input from the SharedPreferences supplied by HomeWidgetProvider: when bound ids exist it looks
 * up a per-widget map, otherwise it decodes the cached "myProfile" JSON. The
 * canUseCardDesignFeature flag then picks a styled card binder or a plain binder. Each binder
 * fills one RemoteViews by toggling the same views (layout_default, logo_kado_view,
 * content_layout, company_icon_view, qr_code_image_view). The styled binders cache an avatar URL
 * and file path per widget id in those preferences and enqueue a WorkManager download when a new
 * image is needed, showing the bundled drawable until then.
 */
package com.dravator.app

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.model.WorkSpec
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetProvider
import java.io.File
import kotlin.math.max
import kotlinx.serialization.json.Json
import model.Profile
import profilestore.ProfileStore
import widgetstore.WidgetIdStore

/**
 * HomeWidgetProvider supplies the widgetData preferences passed to onUpdate; every helper lives in
 * the companion object and gets its state only through parameters.
 */
class WidgetProviderLg : HomeWidgetProvider() {

    /**
     * A new RemoteViews is inflated for each id, so any view property a binder leaves unset takes
     * the layout's own default rather than whatever the previous update showed.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        Log.i("WidgetProviderLg", "onUpdate -> ids=${appWidgetIds.joinToString()}")

        // runCatching wraps each id separately, so a JSON decode error, a failed cast or a QR
        // encoding failure for one widget is logged and skips only that widget's updateAppWidget,
        // leaving its previous content on screen while the other ids still update.
        appWidgetIds.forEach { appWidgetId ->
            runCatching {
                val views = RemoteViews(context.packageName, R.layout.widget_layout_lg)
                views.setOnClickPendingIntent(
                    R.id.widget_root,
                    HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java)
                )

                val boundIds = WidgetIdStore.loadBoundIds(widgetData)
                // A missing flag reads as false, so the plain binders are used unless the flag was
                // explicitly stored as true.
                val canUseCardDesignFlag = widgetData.getBoolean("canUseCardDesignFeature", false)

                // - 紐付け（boundIds）がある場合はウィジェット別のデータで表示
                // - 紐付け（boundIds）が無い場合は旧キャッシュ（myProfile）だけで表示
                if (boundIds.isNotEmpty()) {
                    // A null result means there is no data for this id; showDefaultView then makes
                    // layout_default visible again after the GONE set just below.
                    val perWidgetJson = ProfileStore.loadWidgetData(widgetData, appWidgetId, boundIds)
                    views.setViewVisibility(R.id.layout_default, View.GONE)
                    when {
                        perWidgetJson != null -> {
                            if (canUseCardDesignFlag) bindCardDesignFromMap(context, appWidgetId, views, perWidgetJson, widgetData)
                            else bindBasicFromMap(context, views, perWidgetJson)
                        }
                        else -> showDefaultView(views, context)
                    }
                } else {
                    val cachedProfileJson = widgetData.getString("myProfile", null)
                    // ignoreUnknownKeys lets a cached JSON with extra fields still decode;
                    // malformed JSON still throws and is caught by the runCatching above.
                    val json = Json { ignoreUnknownKeys = true }
                    // An empty string is treated like no cache, so decoding is attempted only on
                    // non-empty text.
                    val legacyProfile = cachedProfileJson
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { json.decodeFromString(Profile.serializer(), it) }

                    // A profile is shown only with a non-empty id and a non-null cardDesign; a
                    // null, empty or incomplete cache all end in the same default view.
                    if (legacyProfile?.id?.isNotEmpty() == true && legacyProfile.cardDesign != null) {
                        views.setViewVisibility(R.id.layout_default, View.GONE)
                        if (canUseCardDesignFlag) {
                            bindCachedProfileCard(context, appWidgetId, views, legacyProfile, widgetData)
                        } else {
                            bindBasicProfile(views, legacyProfile, context)
                        }
                        // The legacy binders leave the QR code to this caller, while the map
                        // binders draw it themselves; this check uses isNullOrEmpty, so a
                        // whitespace-only URL is still encoded here.
                        val shareUrl = legacyProfile.shareUrl
                        if (!shareUrl.isNullOrEmpty()) {
                            views.setViewVisibility(R.id.qr_code_image_view, View.VISIBLE)
                            views.setImageViewBitmap(R.id.qr_code_image_view, createQrBitmap(shareUrl))
                        } else {
                            views.setViewVisibility(R.id.qr_code_image_view, View.GONE)
                        }
                    } else if (cachedProfileJson == null || cachedProfileJson.isEmpty()) {
                        // 旧キャッシュなし
                        showDefaultView(views, context)
                    } else {
                        // プロフィールが不完全
                        showDefaultView(views, context)
                    }
                }

                // Reached only when binding finished without throwing.
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }.onFailure {
                Log.e("WidgetProviderLg", "onUpdate failed for widgetId=$appWidgetId", it)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * Sends the widget id, URL, layout id and target image view id to WidgetImageWorker as
         * input data, so the worker receives which widget view the image belongs to.
         */
        private fun enqueueAvatarDownload(widgetId: Int, ctx: Context, imageUrl: String) {
            val inputData = Data(
                hashMapOf<String, Any>(
                    "WIDGET_ID" to widgetId,
                    "IMAGE_URL" to imageUrl,
                    "LAYOUT_ID" to R.layout.widget_layout_lg,
                    "IMAGE_VIEW_ID" to R.id.company_icon_view
                )
            )
            Data.toByteArrayInternalV1(inputData)

            // The request runs only with a connected network; the other flags add no charging,
            // idle, battery or storage conditions, and no content URI triggers are set.
            val constraints = Constraints(
                NetworkType.CONNECTED, false, false, false, false, -1L, -1L, emptySet()
            )

            // Input and constraints are assigned onto the builder's WorkSpec before build(), so
            // the built request carries both.
            val requestBuilder = OneTimeWorkRequest.Builder(WidgetImageWorker::class.java)
            (requestBuilder.workSpec as WorkSpec).input = inputData
            (requestBuilder.workSpec as WorkSpec).constraints = constraints
            val downloadRequest = requestBuilder.build()

            // The name ties the work to one widget and one URL, e.g. widget 7 gives
            // "widget_avatar_7_<hash>"; with KEEP, a second request under the same name is dropped
            // while the first is still pending or running, so repeated updates do not queue
            // duplicate downloads.
            val uniqueWorkName = "widget_avatar_${widgetId}_${imageUrl.hashCode()}"
            WorkManager.getInstance(ctx).enqueueUniqueWork(
                uniqueWorkName,
                ExistingWorkPolicy.KEEP,
                downloadRequest
            )
        }

        // ───────────────────────── Helpers ─────────────────────────
        private fun createQrBitmap(text: String): Bitmap {
            // Text too long for a QR code makes encode throw; nothing here catches it, so it
            // reaches onUpdate's runCatching and that widget is not updated.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512)
            val width = matrix.width
            val height = matrix.height
            // RGB_565 has no alpha channel, which suffices for two colors at half the memory of
            // ARGB_8888.
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            // At 512x512 this is 262,144 setPixel calls each time a QR code is bound.
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // set modules are drawn black
                    bmp.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            return bmp
        }

        /**
         * Null or blank input returns the default without parsing; a string parseColor rejects,
         * such as "12x", throws inside runCatching and also yields the default, while "#FF0000"
         * gives opaque red.
         */
        private fun parseColorOrDefault(default: Int, str: String?): Int = runCatching {
            if (str.isNullOrBlank()) default else Color.parseColor(str)
        }.getOrDefault(default)

        private fun isHttpUrl(url: String?): Boolean =
            !url.isNullOrBlank() && (url.startsWith("http://") || url.startsWith("https://"))

        /**
         * Decodes an image file downsampled by a power of two so its long edge is at most maxSize;
         * returns null for a missing path, a directory, or a file that is not a decodable image.
         */
        private fun loadScaledBitmap(path: String, maxSize: Int = 512): Bitmap? {
            val file = File(path)
            if (!file.exists() || !file.isFile) return null
            // With inJustDecodeBounds the first decode allocates no pixels and only fills outWidth
            // and outHeight.
            val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, boundsOptions)
            val (w, h) = boundsOptions.outWidth to boundsOptions.outHeight
            // A file that is not an image leaves the dimensions non-positive, which ends here
            // before the full decode.
            if (w <= 0 || h <= 0) return null
            var sample = 1
            val longEdge = max(w, h)
            // Integer division with doubling: a 3000x2000 image gives 3000, 1500, 750, then 375,
            // so sample is 8 and the result is about 375x250; a 1024 edge stops at sample 2
            // because 512 is not above 512.
            while (longEdge / sample > maxSize) sample *= 2
            val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sample }
            return BitmapFactory.decodeFile(path, decodeOptions)
        }

        /**
         * Shows the logo-only layout: content and QR are hidden and the bundled drawable fills the
         * icon view, over a fixed background color.
         */
        private fun showDefaultView(views: RemoteViews, context: Context) {
            views.setViewVisibility(R.id.layout_default, View.VISIBLE)
            views.setViewVisibility(R.id.logo_kado_view, View.VISIBLE)
            views.setViewVisibility(R.id.content_layout, View.GONE)
            views.setViewVisibility(R.id.qr_code_image_view, View.GONE)
            // If decoding throws, the icon view is hidden instead of failing the whole update.
            try {
                val kadoLogo = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.kado
                )
                views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                views.setImageViewBitmap(R.id.company_icon_view, kadoLogo)
            } catch (e: Exception) {
                Log.e("WidgetProviderLg", "Error loading Acme logo: ${e.message}")
                views.setViewVisibility(R.id.company_icon_view, View.GONE)
            }
            views.setInt(R.id.widget_root, "setBackgroundColor", Color.parseColor("#404979"))
        }

        /**
         * Styled binder for per-widget map data: colors come from bg_color, title_color and
         * text_color, the avatar from company_avatar_url, and the QR code from share_url.
         */
        private fun bindCardDesignFromMap(context: Context, widgetId: Int, views: RemoteViews, userData: Map<String, Any?>, prefs: SharedPreferences) {
            // Values are read with `as String?` casts; a non-string value throws
            // ClassCastException, which aborts this widget's update in onUpdate.
            views.setInt(R.id.widget_root, "setBackgroundColor", parseColorOrDefault(Color.WHITE, userData["bg_color"] as String?))
            views.setViewVisibility(R.id.logo_kado_view, View.GONE)
            views.setViewVisibility(R.id.content_layout, View.VISIBLE)
            views.setViewVisibility(R.id.layout_default, View.GONE)

            // A non-http(s) or absent avatar URL hides the icon view and leaves the cache keys
            // untouched.
            val avatarUrl = userData["company_avatar_url"] as String?
            if (isHttpUrl(avatarUrl)) {
                // Both styled binders use these same keys per widget id, so a widget switching
                // between map and cached-profile data reuses the stored file when the URL matches.
                val lastImageUrlKey = "lastAvatarUrl_$widgetId"
                val imagePathKey = "lastAvatarPath_$widgetId"
                val lastUrl = prefs.getString(lastImageUrlKey, null)
                val lastPath = prefs.getString(imagePathKey, null)

                // The placeholder is shown and a download enqueued when the URL changed or no file
                // path is stored yet. The URL is recorded, and the old path dropped, before the
                // download finishes.
                if (lastUrl != avatarUrl || lastPath.isNullOrEmpty()) {
                    views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                    views.setImageViewResource(R.id.company_icon_view, R.drawable.kado)
                    prefs.edit().putString(lastImageUrlKey, avatarUrl).remove(imagePathKey).apply()
                    // isHttpUrl has already ruled out null, so this assertion cannot fail here.
                    enqueueAvatarDownload(widgetId, context, avatarUrl!!)
                } else {
                    // A stored path is used only if the file still decodes; it is downsampled to
                    // at most 512 pixels on its long edge.
                    val bmp = loadScaledBitmap(lastPath)
                    if (bmp != null) {
                        views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                        views.setImageViewBitmap(R.id.company_icon_view, bmp)
                    } else {
                        views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                        views.setImageViewResource(R.id.company_icon_view, R.drawable.kado)
                        // Unlike the branch above, the stored path is kept; the download is
                        // enqueued again, and KEEP ignores it if the same URL's work is still
                        // pending.
                        prefs.edit().putString(lastImageUrlKey, avatarUrl).apply()
                        enqueueAvatarDownload(widgetId, context, avatarUrl!!)
                    }
                }
            } else {
                views.setViewVisibility(R.id.company_icon_view, View.GONE)
            }

            val titleColor = parseColorOrDefault(Color.BLACK, userData["title_color"] as String?)
            val textColor = parseColorOrDefault(Color.BLACK, userData["text_color"] as String?)
            val firstName = userData["first_name"] as String? ?: ""
            val lastName = userData["last_name"] as String? ?: ""
            // Blank parts are dropped before joining, e.g. ("Ann", "") gives "Ann" and ("Ann",
            // "Lee") gives "Ann Lee".
            val fullName = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(separator = " ")
            // A fully blank name is shown as a single space rather than an empty string.
            views.setTextViewText(R.id.name_text_view, fullName.ifBlank { " " })
            views.setTextColor(R.id.name_text_view, titleColor)

            // Title and company rows are hidden when blank, so an empty field takes no space in
            // the card.
            val position = (userData["position"] as String?) ?: ""
            if (position.isNotBlank()) {
                views.setTextViewText(R.id.title_text_view, position)
                views.setTextColor(R.id.title_text_view, textColor)
                views.setViewVisibility(R.id.title_text_view, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.title_text_view, View.GONE)
            }

            val companyName = (userData["company_name"] as String?) ?: ""
            if (companyName.isNotBlank()) {
                views.setTextViewText(R.id.company_text_view, companyName)
                views.setTextColor(R.id.company_text_view, textColor)
                views.setViewVisibility(R.id.company_text_view, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.company_text_view, View.GONE)
            }

            // Blank share URLs hide the QR view; otherwise the code is encoded on every update.
            val shareUrl = userData["share_url"] as String?
            if (!shareUrl.isNullOrBlank()) {
                views.setViewVisibility(R.id.qr_code_image_view, View.VISIBLE)
                val qr = createQrBitmap(shareUrl)
                views.setImageViewBitmap(R.id.qr_code_image_view, qr)
            } else {
                views.setViewVisibility(R.id.qr_code_image_view, View.GONE)
            }
        }

        /**
         * Plain binder for map data: card colors and the avatar URL are ignored, the background is
         * fixed and the bundled drawable is always the icon.
         */
        private fun bindBasicFromMap(context: Context, views: RemoteViews, userData: Map<String, Any?>) {
            views.setViewVisibility(R.id.layout_default, View.GONE)
            views.setViewVisibility(R.id.logo_kado_view, View.VISIBLE)
            views.setViewVisibility(R.id.content_layout, View.VISIBLE)
            views.setInt(R.id.widget_root, "setBackgroundColor", Color.parseColor("#404979"))
            try {
                val kadoLogo = BitmapFactory.decodeResource(context.resources, R.drawable.kado)
                views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                views.setImageViewBitmap(R.id.company_icon_view, kadoLogo)
            } catch (e: Exception) {
                views.setViewVisibility(R.id.company_icon_view, View.GONE)
            }
            val firstName = userData["first_name"] as String?
            val lastName = userData["last_name"] as String?
            val fullName = listOf(firstName, lastName).filter { !it.isNullOrBlank() }.joinToString(separator = " ")
            views.setTextViewText(R.id.name_text_view, fullName.ifBlank { " " })
            // Only the name color is set; title and company text keep the color given by the
            // layout.
            views.setTextColor(R.id.name_text_view, Color.WHITE)

            val position = userData["position"] as String? ?: ""
            if (position.isNotBlank()) {
                views.setTextViewText(R.id.title_text_view, position)
                views.setViewVisibility(R.id.title_text_view, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.title_text_view, View.GONE)
            }

            val companyName = userData["company_name"] as String? ?: ""
            if (companyName.isNotBlank()) {
                views.setTextViewText(R.id.company_text_view, companyName)
                views.setViewVisibility(R.id.company_text_view, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.company_text_view, View.GONE)
            }

            val shareUrl = userData["share_url"] as String?
            if (!shareUrl.isNullOrBlank()) {
                views.setViewVisibility(R.id.qr_code_image_view, View.VISIBLE)
                val qr = createQrBitmap(shareUrl)
                views.setImageViewBitmap(R.id.qr_code_image_view, qr)
            } else {
                views.setViewVisibility(R.id.qr_code_image_view, View.GONE)
            }
        }

        /**
         * Plain binder for the cached Profile; it neither hides layout_default nor draws the QR
         * code, because onUpdate does both around this call.
         */
        private fun bindBasicProfile(views: RemoteViews, profile: Profile, context: Context) {
            views.setViewVisibility(R.id.logo_kado_view, View.VISIBLE)
            views.setViewVisibility(R.id.content_layout, View.VISIBLE)
            views.setInt(R.id.widget_root, "setBackgroundColor", Color.parseColor("#404979"))

            try {
                val kadoLogo = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.kado
                )
                views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                views.setImageViewBitmap(R.id.company_icon_view, kadoLogo)
            } catch (e: Exception) {
                Log.e("WidgetProviderLg", "Error loading Acme logo: ${e.message}")
                views.setViewVisibility(R.id.company_icon_view, View.GONE)
            }

            views.setTextColor(R.id.name_text_view, Color.WHITE)
            // The name text comes from displayName() on the profile rather than from joining
            // fields here.
            views.setTextViewText(R.id.name_text_view, profile.displayName())

            val title = profile.position
            if (!title.isNullOrEmpty() && title.isNotEmpty()) {
                views.setTextViewText(R.id.title_text_view, title)
                views.setViewVisibility(R.id.title_text_view, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.title_text_view, View.GONE)
            }

            val cardDesign = profile.cardDesign
            // The company name is read from cardDesign, so a null cardDesign hides the company
            // row.
            val companyName = cardDesign?.companyName
            if (!companyName.isNullOrEmpty() && companyName.isNotEmpty()) {
                views.setTextViewText(R.id.company_text_view, companyName)
                views.setViewVisibility(R.id.company_text_view, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.company_text_view, View.GONE)
            }
        }

        /**
         * Styled binder for the cached Profile, reading colors and company name from cardDesign
         * and sharing the avatar cache logic of the map binder.
         */
        private fun bindCachedProfileCard(context: Context, widgetId: Int, views: RemoteViews, profile: Profile, prefs: SharedPreferences) {
            val cardDesign = profile.cardDesign

            // ───── 背景色（card_designから）
            views.setInt(
                R.id.widget_root,
                "setBackgroundColor",
                parseColorOrDefault(Color.WHITE, cardDesign?.bgColor)
            )

            // ───── アイコン
            views.setViewVisibility(R.id.logo_kado_view, View.GONE)
            views.setViewVisibility(R.id.content_layout, View.VISIBLE)

            // cardDesign.companyAvatarUrl（無ければ avatarUrl）が http(s) URL ならそれを使い、キャッシュの一致判定にも使う
            val avatarUrl = when {
                isHttpUrl(cardDesign?.companyAvatarUrl) -> cardDesign?.companyAvatarUrl
                isHttpUrl(profile.avatarUrl) -> profile.avatarUrl
                else -> null
            }

            // avatarUrl is already non-null in this branch, so it is passed without an assertion.
            if (avatarUrl != null) {
                val lastImageUrlKey = "lastAvatarUrl_$widgetId"
                val imagePathKey = "lastAvatarPath_$widgetId"
                val lastUrl = prefs.getString(lastImageUrlKey, null)
                val lastPath = prefs.getString(imagePathKey, null)

                // Same rule as the map binder: a changed URL or a missing stored path shows the
                // placeholder, records the URL, drops the old path and enqueues a download.
                if (lastUrl != avatarUrl || lastPath.isNullOrEmpty()) {
                    views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                    views.setImageViewResource(R.id.company_icon_view, R.drawable.kado)
                    prefs.edit().putString(lastImageUrlKey, avatarUrl).remove(imagePathKey).apply()
                    enqueueAvatarDownload(widgetId, context, avatarUrl)
                } else {
                    val bmp = loadScaledBitmap(lastPath)
                    if (bmp != null) {
                        views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                        views.setImageViewBitmap(R.id.company_icon_view, bmp)
                    } else {
                        views.setViewVisibility(R.id.company_icon_view, View.VISIBLE)
                        views.setImageViewResource(R.id.company_icon_view, R.drawable.kado)
                        // The stored file could not be decoded, so the download is requested again
                        // while the path key is left as it is.
                        prefs.edit().putString(lastImageUrlKey, avatarUrl).apply()
                        enqueueAvatarDownload(widgetId, context, avatarUrl)
                    }
                }
            } else {
                views.setViewVisibility(R.id.company_icon_view, View.GONE)
            }

            // ───── テキスト
            views.setTextViewText(R.id.name_text_view, profile.displayName())
            // The name color uses titleColor with black as fallback, matching the default used for
            // the other text rows.
            views.setTextColor(R.id.name_text_view, parseColorOrDefault(Color.BLACK, cardDesign?.titleColor))

            // One textColor serves both the title and company rows, each colored only when it is
            // shown.
            val textColor = parseColorOrDefault(Color.BLACK, cardDesign?.textColor)
            val title = profile.position
            if (!title.isNullOrEmpty() && title.isNotEmpty()) {
                views.setTextViewText(R.id.title_text_view, title)
                views.setViewVisibility(R.id.title_text_view, View.VISIBLE)
                views.setTextColor(R.id.title_text_view, textColor)
            } else {
                views.setViewVisibility(R.id.title_text_view, View.GONE)
            }

            val companyName = cardDesign?.companyName
            if (!companyName.isNullOrEmpty() && companyName.isNotEmpty()) {
                views.setTextViewText(R.id.company_text_view, companyName)
                views.setViewVisibility(R.id.company_text_view, View.VISIBLE)
                views.setTextColor(R.id.company_text_view, textColor)
            } else {
                views.setViewVisibility(R.id.company_text_view, View.GONE)
            }
        }
    }
}
