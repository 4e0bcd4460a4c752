/*
 * Hosts the Flutter UI and exposes the most recently created instance through a static accessor,
 * which the ad views use when they need an Activity. onCreate stores this instance first and then
 * registers the generated plugins, the ad view factories and the helper channels. onDestroy clears
 * the reference only if it still points at the destroyed instance.
 */
package du.flt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import du.flt.gdt.ADFlutterPlugin;
import du.flt.util.AndroidToFlutterPlugins;
import du.flt.util.HelperPlugins;
import du.flt.util.Log;

import io.flutter.app.FlutterActivity;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class MainActivity extends FlutterActivity {

    /**
     * An Activity is held in a static field, so the lint warning is suppressed; the reference is
     * dropped in onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    @Override
    protected void onStop() {
        Log.i("launchMode onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i("launchMode onDestroy");
        super.onDestroy();
        // Cleared after super.onDestroy() so the static field stops referencing the destroyed
        // activity, unless a newer instance has already taken it.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void finish() {
        Log.i("launchMode finish");
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // manually register plugins
        GeneratedPluginRegistrant.registerWith(this);
        ADFlutterPlugin.registerWith(this);
        AndroidToFlutterPlugins.registerWith(this);
        HelperPlugins.register(this, getFlutterView());

        Log.i("onCreate done");
    }
}
