package com.dravator.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import h.b.d.a.j_2;

import io.flutter.embedding.android.i_2;
import io.flutter.plugins.GeneratedPluginRegistrant;

import j.y.d.k_2;

/**
 * Passes the launch link to the Dart side on request, and forwards later VIEW intents to whichever
 * receiver the event stream installed last.
 */
public final class MainActivity extends i_2 {
    private final String methodChannelName = "app-dev.cardshare.example/channel";
    private final String eventChannelName = "app-dev.cardshare.example/events";

    private String initialLink;
    private BroadcastReceiver eventReceiver;

    public static final void setEventReceiver(final MainActivity activity, final BroadcastReceiver receiver) {
        activity.eventReceiver = receiver;
    }

    /**
     * Only "initialLink" is answered, and only when the launch intent had data. Any other call, or
     * a missing link, gets no reply on result here.
     */
    private static final void handleMethodCall(final MainActivity this$0, final h.b.d.a.i_2 call, final j_2.d_2 result) {
        k_2.e(this$0, "this$0");
        k_2.e(call, "call");
        k_2.e(result, "result");

        if (k_2.a(call.a, "initialLink") && this$0.initialLink != null) {
            result.success(this$0.initialLink);
        }
    }

    public final BroadcastReceiver createEventReceiver(final h.b.d.a.c_2.b_2 events) {
        k_2.e(events, "events");

        return (BroadcastReceiver)new LinkReceiver(events);
    }

    @Override
    public void h(final io.flutter.embedding.engine.b_2 flutterEngine) {
        k_2.e(flutterEngine, "flutterEngine");

        GeneratedPluginRegistrant.registerWith(flutterEngine);

        new j_2(flutterEngine.h().i(), this.methodChannelName).e((call, result) -> handleMethodCall(this, call, result));
        // Link events are only forwarded while the Dart side is listening.
        new h.b.d.a.c_2(flutterEngine.h(), this.eventChannelName).d(new h.b.d.a.c_2.d_2() {
            @Override
            public void b(Object arguments, final h.b.d.a.c_2.b_2 events) {
                k_2.e(events, "events");

                MainActivity.setEventReceiver(MainActivity.this, MainActivity.this.createEventReceiver(events));
            }

            @Override
            public void c(Object arguments) {
                // Clearing the receiver stops onNewIntent from forwarding.
                MainActivity.setEventReceiver(MainActivity.this, (BroadcastReceiver)null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri data = this.getIntent().getData();
        // Read once at creation. Links arriving later through onNewIntent never replace it.
        this.initialLink = (data != null) ? data.toString() : null;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        k_2.e(intent, "intent");

        super.onNewIntent(intent);
        // Intents that arrive before a listener attaches, or after it cancels, are dropped rather
        // than queued.
        if (k_2.a(intent.getAction(), "android.intent.action.VIEW") && this.eventReceiver != null) {
            final BroadcastReceiver eventReceiver = this.eventReceiver;
            eventReceiver.onReceive(this.getApplicationContext(), intent);
        }
    }
}
