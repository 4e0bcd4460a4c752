/*
 * Robolectric tests of the main activity and its Flutter plugins: registration, the splash, banner
 * and native ad platform views, the game view on the shared GL thread and the event channel to
 * Dart. Each test builds a MainActivity and listens on the event channel, so every event sent to
 * Dart lands in events. Afterwards the listener is cancelled and the shared GL thread is stopped.
 * idle advances main-looper time to fire delayed ad loads and refreshes, and logs reads back the
 * lines logged under a tag.
 */
package du.flt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.dorratro.tt.support.anim.gl.texture.ShareGLThreadTest;
import com.dorratro.tt.support.anim.gl.texture.ShareGLThreadTextureView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

import du.flt.gdt.ADBannerView;
import du.flt.gdt.ADFlutterPlugin;
import du.flt.gdt.ADNativeView;
import du.flt.gdt.ADSplashView;
import du.flt.gdt.ADViewFactory;
import du.flt.util.AndroidToFlutterPlugins;
import du.flt.util.DealMethodCall;
import du.flt.util.HelperPlugins;
import du.flt.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String CLOSE = DealMethodCall.EVENT_CLOSE_AD;
    private final List<Object> events = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FlutterView flutterView;
    /**
     * Platform view ids count up from 0, so nextId - 1 names the view created last.
     */
    private int nextId;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        flutterView = activity.getFlutterView();
        // Listening makes AndroidToFlutterPlugins hand its sink to DealMethodCall, which is what
        // fills events.
        flutterView.listen(AndroidToFlutterPlugins.CHANNEL, events::add);
    }

    @After
    public void stop() throws Exception {
        flutterView.cancel(AndroidToFlutterPlugins.CHANNEL);
        // The game view test starts the shared GL thread; stopping it keeps later tests
        // independent.
        ShareGLThreadTest.stopSharedThread();
    }

    private PlatformView create(String viewType) {
        // Each view type is the shared channel prefix plus splash, banner, native or game.
        return flutterView.createPlatformView(nextId++, "plugins.jf.ad/" + viewType, null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startRegistersPluginsAndLifecycleClearsTheActivity() {
        assertEquals("du.flt", activity.getPackageName());
        assertEquals(34, activity.getApplicationInfo().targetSdkVersion);
        assertSame(activity, MainActivity.getActivity());
        for (Class<?> plugin : new Class<?>[]{GeneratedPluginRegistrant.class, ADFlutterPlugin.class, AndroidToFlutterPlugins.class}) {
            assertTrue(activity.hasPlugin(plugin.getCanonicalName()));
        }
        List<String> answers = new ArrayList<>();
        // An unknown method on the helper channel is answered with notImplemented through the
        // given callback.
        flutterView.invokeMethod(HelperPlugins.CHANNEL, new MethodCall("anything", null), () -> answers.add("notImplemented"));
        assertEquals(Collections.singletonList("notImplemented"), answers);

        // A newer activity started before the older one ends stays current: destroying the older
        // instance does not clear the static reference.
        ActivityController<MainActivity> newer = Robolectric.buildActivity(MainActivity.class).setup();
        activity.finish();
        controller.pause().stop().destroy();
        assertSame(newer.get(), MainActivity.getActivity());
        List<String> lifecycle = logs(Log.TAG).stream().filter(msg -> msg.startsWith("launchMode")).collect(Collectors.toList());
        // By now the launchMode lines are the older activity's finish, onStop and onDestroy, in
        // that order.
        assertEquals(Arrays.asList("launchMode finish", "launchMode onStop", "launchMode onDestroy"), lifecycle);
        newer.pause().stop().destroy();
        // Destroying the current activity clears the static reference.
        assertNull(MainActivity.getActivity());
    }

    @Test
    public void pluginsRegisterOncePerRegistryAndUnknownTypesFallBackToNative() {
        // The stand-in registry refuses a key twice, as Flutter's does.
        ADFlutterPlugin.registerWith(activity);
        // A second registration on the same activity must return quietly and leave the plugins
        // working.
        AndroidToFlutterPlugins.registerWith(activity);
        assertTrue(create("splash") instanceof ADSplashView);
        assertTrue(create("banner") instanceof ADBannerView);
        assertTrue(create("native") instanceof ADNativeView);
        // The game type gives a view backed by the shared GL texture view.
        assertTrue(create("game").getView() instanceof ShareGLThreadTextureView);
        // An unrecognised view type falls back to the native ad view.
        assertTrue(new ADViewFactory(flutterView, "Unknown").create(activity, 99, null) instanceof ADNativeView);
    }

    @Test
    public void splashLoadsOnceAfter50MsAndAlwaysEndsWithCloseAd() {
        ADSplashView splash = (ADSplashView) create("splash");
        ViewGroup container = (ViewGroup) splash.getView();
        // The splash loads after 50 ms: the container is empty at 49 ms and holds one child at 51
        // ms.
        idle(49);
        assertEquals(0, container.getChildCount());
        idle(2);
        assertEquals(1, container.getChildCount());
        assertEquals(Collections.emptyList(), events);
        // Once the display time runs out, a single close event reaches Dart.
        idle(SplashAD.DISPLAY_MILLIS);
        assertEquals(Collections.singletonList(CLOSE), events);
        // A failure reported later also sends close, so each way of ending produces one.
        splash.onNoAD(new AdError(5004, "no ad"));
        assertEquals(Arrays.asList(CLOSE, CLOSE), events);
    }

    @Test
    public void bannerRefreshesEvery15sUntilDisposed() {
        ADBannerView banner = (ADBannerView) create("banner");
        ViewGroup container = (ViewGroup) banner.getView();
        // The container is white, spans its parent's width and holds the banner ad view as its
        // first child.
        assertEquals(Color.WHITE, ((ColorDrawable) container.getBackground()).getColor());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);
        idle(1);
        // The first load reports within 1 ms, and another follows every 15 seconds.
        assertEquals(Collections.singletonList("onADReceive"), events);
        idle(15_000);
        assertEquals(Arrays.asList("onADReceive", "onADReceive"), events);
        // After dispose, 30 more seconds bring no refresh, but a late onNoAD callback is still
        // forwarded.
        flutterView.disposePlatformView(nextId - 1);
        idle(30_000);
        banner.onNoAD(new AdError(6000, "no fill"));
        assertEquals(Arrays.asList("onADReceive", "onADReceive", "onNoAD"), events);
    }

    @Test
    public void nativeViewHoldsOneAdAndReportsEveryFailureAsNoAd() {
        ADNativeView nativeView = (ADNativeView) create("native");
        ViewGroup container = (ViewGroup) nativeView.getView();
        idle(1);
        View first = container.getChildAt(0);
        // A second load with this view as listener replaces the shown ad. The container keeps one
        // child, and the old ad is logged as destroyed.
        new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "app", "pos", nativeView).loadAD(1);
        idle(1);
        assertEquals(1, container.getChildCount());
        View second = container.getChildAt(0);
        assertNotSame(first, second);
        assertEquals(Collections.singletonList("NativeExpressADView destroyed " + first.hashCode()), logs("GDT"));

        // A load failure, a render failure and a closed ad all reach Dart as onNoAD.
        nativeView.onNoAD(new AdError(5004, "no ad"));
        nativeView.onRenderFail(null);
        nativeView.onADClosed(null);
        assertEquals(Arrays.asList("onADLoaded", "onADLoaded", "onNoAD", "onNoAD", "onNoAD"), events);
        // Disposing the view destroys the ad still shown.
        flutterView.disposePlatformView(nextId - 1);
        assertEquals("NativeExpressADView destroyed " + second.hashCode(), logs("GDT").get(1));
    }

    @Test
    public void gameViewDrawsOnTheGlThreadAndDisposeQueuesTeardown() throws Exception {
        TextureView view = (TextureView) create("game").getView();
        // The listener is called directly, as the system would call it when a 320x240 surface
        // appears.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        ShareGLThreadTest.await(() -> logs(Log.TAG).contains("GameView frame 1"));
        List<String> gameLogs = logs(Log.TAG).stream().filter(msg -> msg.startsWith("GameView")).collect(Collectors.toList());
        // The set-up callbacks come before the first frame, and all three are logged in that
        // order.
        assertEquals(Arrays.asList("GameView onSurfaceCreated", "GameView onSurfaceChanged 320x240", "GameView frame 1"), gameLogs.subList(0, 3));
        // Dispose queues the teardown, and onDestroy is logged by the GL thread soon after.
        flutterView.disposePlatformView(nextId - 1);
        ShareGLThreadTest.await(() -> logs(Log.TAG).contains("GameView onDestroy"));
    }

    @Test
    public void eventsWithoutAListenerAreDropped() {
        DealMethodCall.onEventSink("heard");
        // Cancelling clears DealMethodCall's sink, so the next event is only logged.
        flutterView.cancel(AndroidToFlutterPlugins.CHANNEL);
        DealMethodCall.onEventSink("dropped");
        assertEquals(Collections.singletonList("heard"), events);
        assertTrue(logs(Log.TAG).contains("onEventSink dropped, no listener: dropped"));
    }
}
