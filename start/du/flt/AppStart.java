/*
 * Runs MainActivity through its whole lifecycle under Robolectric and plays the Dart side through
 * the FlutterView. It checks which plugins registered, listens on the event channel and creates
 * one platform view per ad type. It then lets the main looper run the posted ad work, hands the
 * game view a surface, and finally disposes the views and destroys the activity. Everything goes
 * to stdout, and nothing is asserted.
 */
package du.flt;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;

import du.flt.gdt.ADFlutterPlugin;
import du.flt.util.AndroidToFlutterPlugins;
import du.flt.util.HelperPlugins;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

/**
 * Starts the app as a phone would, under Robolectric, and plays the Dart side's part through the
 * Flutter stand-in. Run: mvn -q -Pstart test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final String[] VIEW_TYPES = {"splash", "banner", "native", "game"};

    @Test
    public void start() throws Exception {
        // Robolectric writes android.util.Log output to stdout, so log lines such as a destroyed
        // native ad's appear in the run.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        for (Class<?> plugin : new Class<?>[]{GeneratedPluginRegistrant.class, ADFlutterPlugin.class, AndroidToFlutterPlugins.class}) {
            // Prints true only if a registrar was requested under exactly that canonical name.
            System.out.println("plugin registered: " + plugin.getSimpleName() + " " + activity.hasPlugin(plugin.getCanonicalName()));
        }
        System.out.println("method channel " + HelperPlugins.CHANNEL + " opened on the FlutterView");
        FlutterView flutterView = activity.getFlutterView();
        flutterView.listen(AndroidToFlutterPlugins.CHANNEL, event -> System.out.println("Dart received event: " + event));

        PlatformView[] views = new PlatformView[VIEW_TYPES.length];
        for (int id = 0; id < views.length; id++) {
            // View ids equal the array indexes, so id 3 is the game view used below; FlutterView
            // throws if no factory registered a type such as plugins.jf.ad/splash.
            views[id] = flutterView.createPlatformView(id, "plugins.jf.ad/" + VIEW_TYPES[id], Collections.emptyMap());
        }
        // Runs the main-looper tasks due within DISPLAY_MILLIS + 100 = 3100 ms, which takes the
        // run past the splash ad's dismissal at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAD.DISPLAY_MILLIS + 100));
        for (int id = 0; id < views.length; id++) {
            System.out.println("view " + VIEW_TYPES[id] + ": " + describe(views[id].getView()));
        }

        TextureView gameView = (TextureView) views[3].getView();
        System.out.println("game view: SurfaceTexture given, size 1080x720");
        // No real surface is created here, so the game view's listener is called directly; if the
        // view set no listener, this line throws.
        gameView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 720);
        Thread.sleep(1000);

        // Every id must still be live, because disposing an unknown id throws in FlutterView.
        for (int id = 0; id < views.length; id++) flutterView.disposePlatformView(id);
        Thread.sleep(200);
        activity.finish();
        controller.pause().stop().destroy();
        System.out.println("MainActivity.getActivity() after onDestroy: " + MainActivity.getActivity());
    }

    private static String describe(View view) {
        StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
        // Assumes any background is a ColorDrawable; %08X prints ARGB, so 0xFF1E88E5 prints as
        // #FF1E88E5.
        if (view.getBackground() != null) text.append(String.format(" background #%08X", ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor()));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses so nested children show in brackets, e.g. FrameLayout [View background
            // #FFFB8C00].
            for (int i = 0; i < group.getChildCount(); i++) text.append(" [").append(describe(group.getChildAt(i))).append("]");
        }
        return text.toString();
    }
}
