// Stand-in for Flutter's Android embedding (v1): the messenger that the channels are opened on.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Binds a channel's handler (a StreamHandler or a MethodCallHandler) to its name; null unbinds. */
    void setMessageHandler(String channel, Object handler);
}
