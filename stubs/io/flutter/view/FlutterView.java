// Stand-in for Flutter's Android embedding (v1): the view that Flutter draws in. Nothing is drawn
// here; it holds the channels' handlers and the platform views, and lets a run play the Dart side.
package io.flutter.view;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.HashMap;
import java.util.Map;

public class FlutterView extends FrameLayout implements BinaryMessenger, PlatformViewRegistry {
    private final Map<String, Object> handlers = new HashMap<>();
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> platformViews = new HashMap<>();

    public FlutterView(Context context) {
        super(context);
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /** Dart creates a platform view: the factory of that type makes it and its view is attached here. */
    public PlatformView createPlatformView(int id, String viewType, Object args) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) throw new IllegalStateException("no factory for view type " + viewType);
        PlatformView platformView = factory.create(getContext(), id, args);
        platformViews.put(id, platformView);
        addView(platformView.getView());
        return platformView;
    }

    /** Dart disposes a platform view. */
    public void disposePlatformView(int id) {
        PlatformView platformView = platformViews.remove(id);
        platformView.dispose();
        removeView(platformView.getView());
    }

    /** Dart listens on an event channel. */
    public void listen(String channel, EventChannel.EventSink events) {
        ((EventChannel.StreamHandler) handler(channel)).onListen(null, events);
    }

    /** Dart cancels its subscription to an event channel. */
    public void cancel(String channel) {
        ((EventChannel.StreamHandler) handler(channel)).onCancel(null);
    }

    /** Dart calls a method on a method channel. */
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        ((MethodChannel.MethodCallHandler) handler(channel)).onMethodCall(call, result);
    }

    private Object handler(String channel) {
        Object handler = handlers.get(channel);
        if (handler == null) throw new IllegalStateException("no handler on channel " + channel);
        return handler;
    }
}
