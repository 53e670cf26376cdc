/*
 * Renders the small home-screen widget, whose content is a QR code for the share URL, a background
 * color and a logo text line. onUpdate uses the same sources as the medium provider: the
 * per-widget map when WidgetIdStore has bound ids, otherwise the legacy "myProfile" JSON. It hands
 * either source to an update method together with the canUseCardDesignFeature flag. Each update
 * method sets the background, then either shows the QR or calls showFallbackViews, and sets the
 * logo view last so its setting wins over the fallback's.
 */
package com.dravator.app

import model.Profile
import profilestore.ProfileStore
import widgetstore.WidgetIdStore

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetProvider

import kotlinx.serialization.json.Json

class WidgetProviderSm : HomeWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        Log.i("WidgetProviderSm", "onUpdate -> ids=${appWidgetIds.contentToString()}")

        // Failures are caught per widget and logged with its id. A failing widget's views are not
        // pushed, and the remaining ids are still processed.
        appWidgetIds.forEach { widgetId ->
            runCatching {
                val views = RemoteViews(context.packageName, R.layout.widget_layout_sm).apply {
                    setOnClickPendingIntent(R.id.widget_root, HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java))
                }
                val activeWidgetIds = WidgetIdStore.loadBoundIds(widgetData)
                val canUseCardDesignFeature = widgetData.getBoolean("canUseCardDesignFeature", false)

                if (activeWidgetIds.isNotEmpty()) {
                    val widgetMap = ProfileStore.loadWidgetData(widgetData, widgetId, activeWidgetIds)
                    if (widgetMap != null) {
                        updateMapViews(views, widgetMap, canUseCardDesignFeature)
                    } else {
                        showFallbackViews(views)
                    }
                } else {
                    val legacyProfileJson = widgetData.getString("myProfile", null)
                    // Only useAlternativeNames is set, so unknown keys are not ignored here.
                    // Stored JSON with fields that Profile lacks throws and ends in onFailure.
                    val legacyProfile = Json { useAlternativeNames = true }.let { json ->
                        legacyProfileJson?.takeIf(String::isNotEmpty)?.let {
                            json.decodeFromString(Profile.serializer(), it)
                        }
                    }

                    // A card design is required even when the feature is off, though the plain
                    // rendering never reads it.
                    if (legacyProfile?.id.isNullOrEmpty() || legacyProfile?.cardDesign == null) {
                        showFallbackViews(views)
                    } else {
                        updateProfileViews(views, legacyProfile, canUseCardDesignFeature)
                    }
                }

                appWidgetManager.updateAppWidget(widgetId, views)
            }.onFailure { throwable ->
                Log.e("WidgetProviderSm", "onUpdate failed for widgetId=$widgetId", throwable)
            }
        }
    }

    companion object {
        /**
         * Also hides logo_kado_view, which the update methods set again afterwards when the feature is
         * off.
         */
        fun showFallbackViews(views: RemoteViews) {
            views.setViewVisibility(R.id.layout_default, View.VISIBLE)
            views.setViewVisibility(R.id.logo_kado_view, View.GONE)
            views.setViewVisibility(R.id.qr_code_image_view, View.GONE)
            views.setViewVisibility(R.id.qr_code_container, View.GONE)
            // This overwrites any background the caller set just before, so a feature-on widget
            // without a share URL ends on this fixed color rather than its card color.
            views.setInt(R.id.widget_root, "setBackgroundColor", Color.parseColor("#404979"))
        }

        fun createQrBitmap(content: String): Bitmap {
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 512, 512)
            return Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.RGB_565).apply {
                for (x in 0 until bitMatrix.width) {
                    for (y in 0 until bitMatrix.height) {
                        setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                    }
                }
            }
        }

        /**
         * With the feature on, a blank or unparsable bgColor gives white, because runCatching
         * absorbs the parse error. With it off, the fixed color is used.
         */
        fun updateProfileViews(views: RemoteViews, profile: Profile, canUseCardDesignFeature: Boolean) {
            val backgroundColor = if (canUseCardDesignFeature) {
                val cardDesign = profile.cardDesign
                runCatching {
                    if (cardDesign?.bgColor != null &&
                        cardDesign.bgColor.isNotBlank()
                    ) {
                        Color.parseColor(cardDesign.bgColor)
                    } else {
                        Color.WHITE
                    }
                }.getOrDefault(Color.WHITE)
            } else {
                Color.parseColor("#404979")
            }
            views.setInt(R.id.widget_root, "setBackgroundColor", backgroundColor)

            val qrUrl = profile.shareUrl
            // This test uses isNullOrEmpty, unlike updateMapViews, so a whitespace-only share URL
            // is still passed to createQrBitmap.
            if (qrUrl.isNullOrEmpty()) {
                showFallbackViews(views)
            } else {
                views.setViewVisibility(R.id.qr_code_container, View.VISIBLE)
                views.setViewVisibility(R.id.qr_code_image_view, View.VISIBLE)
                views.setImageViewBitmap(R.id.qr_code_image_view, createQrBitmap(qrUrl))
                views.setViewVisibility(R.id.layout_default, View.GONE)
            }

            // Runs after the QR branch so that, with the feature off, it overrides the GONE set by
            // showFallbackViews.
            if (canUseCardDesignFeature) {
                views.setViewVisibility(R.id.logo_kado_view, View.GONE)
            } else {
                views.setViewVisibility(R.id.logo_kado_view, View.VISIBLE)
                views.setTextViewText(R.id.logo_kado_view, "Powered by Acme")
                views.setTextColor(R.id.logo_kado_view, Color.WHITE)
            }
        }

        /**
         * Map counterpart of updateProfileViews: it reads bg_color and share_url and follows the
         * same order, so the same fallback and logo rules apply.
         */
        fun updateMapViews(views: RemoteViews, map: Map<String, String?>, canUseCardDesignFeature: Boolean) {
            val backgroundColor = if (canUseCardDesignFeature) {
                val bgColor = map["bg_color"]
                runCatching {
                    if (bgColor != null && bgColor.isNotBlank()) {
                        Color.parseColor(bgColor)
                    } else {
                        Color.WHITE
                    }
                }.getOrDefault(Color.WHITE)
            } else {
                Color.parseColor("#404979")
            }
            views.setInt(R.id.widget_root, "setBackgroundColor", backgroundColor)

            val shareUrl = map["share_url"]
            if (shareUrl.isNullOrBlank()) {
                showFallbackViews(views)
            } else {
                views.setViewVisibility(R.id.qr_code_container, View.VISIBLE)
                views.setViewVisibility(R.id.qr_code_image_view, View.VISIBLE)
                views.setImageViewBitmap(R.id.qr_code_image_view, createQrBitmap(shareUrl))
                views.setViewVisibility(R.id.layout_default, View.GONE)
            }

            if (canUseCardDesignFeature) {
                views.setViewVisibility(R.id.logo_kado_view, View.GONE)
            } else {
                views.setViewVisibility(R.id.logo_kado_view, View.VISIBLE)
                views.setTextViewText(R.id.logo_kado_view, "Powered by Acme")
                views.setTextColor(R.id.logo_kado_view, Color.WHITE)
            }
        }
    }
}
