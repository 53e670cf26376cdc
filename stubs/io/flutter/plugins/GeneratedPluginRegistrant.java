// Stand-in for the registrant that Flutter's tool generates: no plugin's Android part is
// registered on the stand-in engine.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
