/*
 * Registers an event channel once per plugin registry. Its stream handler passes Dart's sink to
 * DealMethodCall while Dart listens and clears it on cancel, so events sent while nothing listens
 * are dropped there.
 */
package du.flt.util;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Opens the event channel on which the Android side sends events to Dart.
 */
public class AndroidToFlutterPlugins {
    public static final String CHANNEL = "plugins.jf.ad/event";

    public static void registerWith(PluginRegistry registry) {
        final String key = AndroidToFlutterPlugins.class.getCanonicalName();
        // The class's canonical name is the registry key, so a second call with the same registry
        // returns here.
        if (registry.hasPlugin(key)) return;
        final PluginRegistry.Registrar registrar = registry.registrarFor(key);
        new EventChannel(registrar.messenger(), CHANNEL).setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                Log.i("event channel onListen");
                DealMethodCall.setEventSink(events);
            }

            @Override
            public void onCancel(Object arguments) {
                Log.i("event channel onCancel");
                DealMethodCall.setEventSink(null);
            }
        });
    }
}
