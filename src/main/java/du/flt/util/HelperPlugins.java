package du.flt.util;

import android.app.Activity;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

/**
 * Opens the method channel on which Dart calls the Android side.
 */
public class HelperPlugins {
    public static final String CHANNEL = "plugins.jf.ad/helper";

    public static void register(Activity activity, FlutterView flutterView) {
        new MethodChannel(flutterView, CHANNEL).setMethodCallHandler(new DealMethodCall());
    }
}
