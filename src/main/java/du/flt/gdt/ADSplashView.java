/*
 * Shows a splash ad inside a FrameLayout platform view and tells Dart when the splash should go
 * away. Loading waits until Flutter first asks for the view: getView posts loadAd 50 ms later.
 * loadAd creates and fetches the SplashAD once, showing it in the same container. Dismissal and a
 * failed load both send EVENT_CLOSE_AD, so Dart takes one path whether or not an ad appeared.
 */
package du.flt.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import du.flt.BuildConfig;
import du.flt.MainActivity;
import du.flt.util.DealMethodCall;
import du.flt.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

/**
 * 广点通开屏广告视图
 */
public class ADSplashView implements PlatformView, SplashADListener {
    private final ViewGroup container;
    private SplashAD splashAD = null;

    ADSplashView(Context context, BinaryMessenger messenger, int id, Map<String, Object> creationParams) {
        container = new FrameLayout(context);
        Log.i("onCreate ADSplashView");
    }

    @Override
    public View getView() {
        // Each getView call posts a load, but the null check in loadAd keeps it to a single
        // SplashAD.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 50);
        return container;
    }

    private void loadAd() {
        if (splashAD == null) {
            splashAD = new SplashAD(MainActivity.getActivity(), container, BuildConfig.GDT_APPID, BuildConfig.GDT_SplashPosID, this, 0);
            splashAD.fetchAndShowIn(container);
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public void onADDismissed() {
        DealMethodCall.onEventSink(DealMethodCall.EVENT_CLOSE_AD);
    }

    @Override
    public void onNoAD(AdError adError) {
        DealMethodCall.onEventSink(DealMethodCall.EVENT_CLOSE_AD);
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADExposure() {
    }
}
