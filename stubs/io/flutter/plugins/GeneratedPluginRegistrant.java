// Stand-in for the file the Flutter tool generates for an app with no pub plugins.
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
        final String key = GeneratedPluginRegistrant.class.getCanonicalName();
        if (!registry.hasPlugin(key)) registry.registrarFor(key);
    }
}
