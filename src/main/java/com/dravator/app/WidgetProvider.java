/*
 * Draws the home-screen widget for each id from values the app stores in shared preferences.
 * onUpdate decodes the saved "myProfile" JSON into a Profile and shows an empty state when the
 * profile, its id or its company is missing. Otherwise it hides the empty view and applies either
 * the company's card colours or a plain white look, depending on a saved flag. It then adds a QR
 * code bitmap built from the profile's QR data. Tapping the widget root opens MainActivity.
 */
package com.dravator.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import es.antonborri.home_widget.HomeWidgetLaunchIntent;
import es.antonborri.home_widget.HomeWidgetProvider;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public final class WidgetProvider extends HomeWidgetProvider {

    /**
     * Null colours fall back to a white background and black text; a colour string that
     * Color.parseColor cannot read throws IllegalArgumentException.
     */
    private final void bindCardViews(RemoteViews views, Profile profile) {
        views.setInt(R.id.widget_root, "setBackgroundColor",
                Color.parseColor(nullToDefault(profile.getCompany() == null ? null : profile.getCompany().getCardBackgroundColor(), "#FFFFFF")));
        views.setInt(R.id.background, "setBackgroundColor",
                Color.parseColor(nullToDefault(profile.getCompany() == null ? null : profile.getCompany().getCardBackgroundColor(), "#FFFFFF")));

        views.setViewVisibility(R.id.kado_view, View.GONE);
        views.setViewVisibility(R.id.data_layout, View.VISIBLE);

        views.setTextColor(R.id.name,
                Color.parseColor(nullToDefault(profile.getCompany() == null ? null : profile.getCompany().getCardTitleColor(), "#000000")));
        views.setTextColor(R.id.position,
                Color.parseColor(nullToDefault(profile.getCompany() == null ? null : profile.getCompany().getCardTextColor(), "#000000")));

        views.setTextViewText(R.id.name, profile.getName());
        // A null position is shown as empty text, while the name is passed through as is.
        views.setTextViewText(R.id.position, profile.getPosition() == null ? "" : profile.getPosition());
    }

    /**
     * Unlike showPlainViews, this also shows empty_view and hides the QR view, because no profile
     * data is available in this state.
     */
    private final void showEmptyState(RemoteViews views) {
        views.setViewVisibility(R.id.empty_view, View.VISIBLE);
        views.setViewVisibility(R.id.kado_view, View.VISIBLE);
        views.setViewVisibility(R.id.data_layout, View.GONE);
        views.setViewVisibility(R.id.qr_view, View.GONE);
        views.setInt(R.id.widget_root, "setBackgroundColor", Color.parseColor("#FFFFFF"));
        views.setInt(R.id.background, "setBackgroundColor", Color.parseColor("#FFFFFF"));
    }

    private final void showPlainViews(RemoteViews views) {
        views.setViewVisibility(R.id.kado_view, View.VISIBLE);
        views.setViewVisibility(R.id.data_layout, View.GONE);
        views.setInt(R.id.widget_root, "setBackgroundColor", Color.parseColor("#FFFFFF"));
        views.setInt(R.id.background, "setBackgroundColor", Color.parseColor("#FFFFFF"));
    }

    /**
     * Encodes data as a QR matrix requested at 512 by 512 and copies it pixel by pixel into an
     * RGB_565 bitmap, black for set modules. A 512 by 512 matrix means 262144 setPixel calls. The
     * bitmap takes the matrix's own width and height rather than assuming 512. A WriterException
     * is rethrown as IllegalArgumentException.
     */
    private final Bitmap createQrBitmap(String data) {
        BitMatrix matrix;
        try {
            matrix = (new QRCodeWriter()).encode(data, BarcodeFormat.QR_CODE, 512, 512);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }

        Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
        return bitmap;
    }

    /**
     * Only null is replaced; any other string is returned unchanged.
     */
    private final String nullToDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences widgetData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        Intrinsics.checkNotNullParameter(widgetData, "widgetData");

        for (int appWidgetId : appWidgetIds) {
            // A fresh RemoteViews for each id starts from the layout, so nothing set for one
            // widget carries into the next.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            final PendingIntent i = HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, null);

            views.setOnClickPendingIntent(R.id.widget_root, i);

            // An absent profile key gives null, leading to the empty state; an absent flag gives
            // false, which selects the plain look.
            String myProfileJson = widgetData.getString("myProfile", (String)null);
            boolean canUseCardDesign = widgetData.getBoolean("canUseCardDesignFeature", false);

            Profile myProfile = null;
            // Malformed JSON or a missing required key makes decodeFromString throw, which leaves
            // onUpdate and skips any remaining widget ids.
            Json json = JsonKt.Json(Json.Default, JsonConfig.INSTANCE);
            // An empty string is treated like an absent one and leaves myProfile null.
            if (myProfileJson != null && myProfileJson.length() > 0) {
                myProfile = json.decodeFromString(Profile.Companion.serializer(), myProfileJson);
            }

            if (myProfile == null
                    || myProfile.getId() == null
                    || myProfile.getId().length() <= 0
                    || myProfile.getCompany() == null) {
                showEmptyState(views);
                appWidgetManager.updateAppWidget(appWidgetId, views);
                // continue skips the QR step, so an empty widget never gets a bitmap.
                continue;
            }

            views.setViewVisibility(R.id.empty_view, View.GONE);

            // Both branches leave the QR view to the step below.
            if (canUseCardDesign) {
                bindCardViews(views, myProfile);
            } else {
                showPlainViews(views);
            }

            views.setViewVisibility(R.id.qr_view, View.VISIBLE);
            views.setImageViewBitmap(R.id.qr_view, createQrBitmap(myProfile.getQrData()));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
