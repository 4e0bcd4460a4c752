/*
 * Registers four platform view type ids with the Flutter engine, each backed by an ADViewFactory
 * that builds the matching ad or game view. Registration is keyed by this class's canonical name
 * and returns early when that key is already present, so repeated calls add nothing.
 */
package du.flt.gdt;

import io.flutter.plugin.common.PluginRegistry;

public class ADFlutterPlugin {
    public static void registerWith(PluginRegistry registry) {
        final String key = ADFlutterPlugin.class.getCanonicalName();
        if (registry.hasPlugin(key)) return;
        final PluginRegistry.Registrar registrar = registry.registrarFor(key);
        registrar.platformViewRegistry().registerViewFactory("plugins.jf.ad/splash", new ADViewFactory(registrar.messenger(), ADViewFactory.TYPE_SPLASH));
        registrar.platformViewRegistry().registerViewFactory("plugins.jf.ad/banner", new ADViewFactory(registrar.messenger(), ADViewFactory.TYPE_Banner));
        registrar.platformViewRegistry().registerViewFactory("plugins.jf.ad/native", new ADViewFactory(registrar.messenger(), ADViewFactory.TYPE_Native));
        registrar.platformViewRegistry().registerViewFactory("plugins.jf.ad/game", new ADViewFactory(registrar.messenger(), ADViewFactory.TYPE_Game));
    }
}
