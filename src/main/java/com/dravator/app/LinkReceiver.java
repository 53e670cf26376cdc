package com.dravator.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import j.y.d.k_2;

public final class LinkReceiver extends BroadcastReceiver {
    final h.b.d.a.c_2.b_2 events;

    LinkReceiver(final h.b.d.a.c_2.b_2 events) {
        super();
        this.events = events;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        k_2.e(context, "context");
        k_2.e(intent, "intent");

        final h.b.d.a.c_2.b_2 sink = this.events;

        Object dataString = intent.getDataString();
        // An intent without a data URI reaches the listener as an "UNAVAILABLE" error, not as a
        // null event.
        if (dataString == null) {
            sink.error("UNAVAILABLE", "Link unavailable", (Object)null);
            return;
        }
        sink.success(dataString);
    }
}
