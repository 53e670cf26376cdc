// Stand-in for the Flutter embedding's DartExecutor: the messenger between the Android side and
// the Dart side, holding each channel's handler by channel name.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        handlers.put(channel, handler);
    }

    @Override
    public Object getMessageHandler(String channel) {
        return handlers.get(channel);
    }
}
