// Stand-in for the Flutter embedding's MethodCall: a call from the Dart side.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;

    public MethodCall(String method, Object arguments) {
        this.method = method;
    }
}
