/*
 * Forwards a link to Dart through a Flutter event sink. onReceive sends the intent's data string
 * as a success event, or an UNAVAILABLE error when the intent has no data. MainActivity builds one
 * per listen and calls onReceive directly from onNewIntent.
 */
package com.dravator.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.EventChannel;

import kotlin.jvm.internal.Intrinsics;

public final class LinkReceiver extends BroadcastReceiver {
    final EventChannel.EventSink events;

    LinkReceiver(final EventChannel.EventSink events) {
        super();
        this.events = events;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        final EventChannel.EventSink sink = this.events;

        String dataString = intent.getDataString();
        if (dataString == null) {
            sink.error("UNAVAILABLE", "Link unavailable", (Object)null);
            return;
        }
        sink.success(dataString);
    }
}
