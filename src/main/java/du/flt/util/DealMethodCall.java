package du.flt.util;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Sends events to the Dart side through the sink of AndroidToFlutterPlugins' event channel, and
 * deals the method calls of HelperPlugins' channel.
 */
public class DealMethodCall implements MethodChannel.MethodCallHandler {
    public static final String EVENT_CLOSE_AD = "closeAD";

    /**
     * Set while Dart listens on the event channel, null otherwise.
     */
    private static EventChannel.EventSink eventSink;

    static void setEventSink(EventChannel.EventSink sink) {
        eventSink = sink;
    }

    public static void onEventSink(String event) {
        if (eventSink == null) {
            Log.i("onEventSink dropped, no listener: " + event);
            return;
        }
        eventSink.success(event);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.i("onMethodCall " + call.method);
        result.notImplemented();
    }
}
