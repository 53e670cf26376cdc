/*
 * Flutter activity that hands app links to Dart through two channels. The launch intent's URI is
 * stored in onCreate and returned on request over the method channel. Later ACTION_VIEW intents
 * arriving in onNewIntent are pushed as events through a LinkReceiver, which exists only while the
 * Dart side listens. configureFlutterEngine wires both channels onto the engine.
 */
package com.dravator.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends FlutterActivity {
    /**
     * Both channel names must match the names used on the Dart side, or calls and events find no
     * handler.
     */
    private final String methodChannelName = "app-dev.cardshare.example/channel";
    private final String eventChannelName = "app-dev.cardshare.example/events";

    /**
     * Set only in onCreate, so it keeps the launch link even after newer links arrive through
     * onNewIntent.
     */
    private String initialLink;
    /**
     * Non-null between onListen and onCancel; onNewIntent uses it as the only path for later
     * links.
     */
    private BroadcastReceiver eventReceiver;

    /**
     * Static setter so the anonymous stream handler can replace or clear the receiver.
     */
    public static final void setEventReceiver(final MainActivity activity, final BroadcastReceiver receiver) {
        activity.eventReceiver = receiver;
    }

    /**
     * "initialLink" is answered with the launch intent's data, or null when it had none. Any other
     * call is answered as not implemented.
     */
    private static final void handleMethodCall(final MainActivity this$0, final MethodCall call, final MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");

        if (Intrinsics.areEqual(call.method, "initialLink")) {
            result.success(this$0.initialLink);
        } else {
            result.notImplemented();
        }
    }

    public final BroadcastReceiver createEventReceiver(final EventChannel.EventSink events) {
        Intrinsics.checkNotNullParameter(events, "events");

        return new LinkReceiver(events);
    }

    @Override
    public void configureFlutterEngine(final FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");

        GeneratedPluginRegistrant.registerWith(flutterEngine);

        // The handler reads initialLink when each call arrives, not when it is registered.
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.methodChannelName).setMethodCallHandler((call, result) -> handleMethodCall(this, call, result));
        // Link events are only forwarded while the Dart side is listening.
        new EventChannel(flutterEngine.getDartExecutor(), this.eventChannelName).setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, final EventChannel.EventSink events) {
                Intrinsics.checkNotNullParameter(events, "events");

                // A new listen replaces any earlier receiver, so only the latest sink gets links.
                MainActivity.setEventReceiver(MainActivity.this, MainActivity.this.createEventReceiver(events));
            }

            @Override
            public void onCancel(Object arguments) {
                MainActivity.setEventReceiver(MainActivity.this, null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri data = this.getIntent().getData();
        this.initialLink = (data != null) ? data.toString() : null;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");

        super.onNewIntent(intent);
        // Intents with another action, or arriving with no listener, are dropped, and they do not
        // update initialLink either.
        if (Intrinsics.areEqual(intent.getAction(), Intent.ACTION_VIEW) && this.eventReceiver != null) {
            final BroadcastReceiver eventReceiver = this.eventReceiver;
            eventReceiver.onReceive(this.getApplicationContext(), intent);
        }
    }
}
