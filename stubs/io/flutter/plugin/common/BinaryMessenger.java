// Stand-in for the Flutter embedding's BinaryMessenger. The Dart side, a test or the start
// command, reaches a channel's handler through getMessageHandler.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);

    Object getMessageHandler(String channel);
}
