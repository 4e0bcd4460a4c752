/*
 * Wraps an ad SDK unified banner in a white, full-width FrameLayout that Flutter embeds as a
 * platform view. The constructor builds the banner, sets its refresh, starts loading it and adds
 * it to the container, so the view returned by getView already holds the banner. Load success or
 * failure reaches Dart as the bare onADReceive or onNoAD event string, while the other listener
 * callbacks do nothing. dispose destroys the banner.
 */
package du.flt.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import du.flt.BuildConfig;
import du.flt.MainActivity;
import du.flt.util.DealMethodCall;
import du.flt.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class ADBannerView implements PlatformView, UnifiedBannerADListener {
    private UnifiedBannerView banner;
    private final ViewGroup container;

    public ADBannerView(Context context, BinaryMessenger messenger, int id, Map<String, Object> creationInfo) {
        container = new FrameLayout(context);
        Log.i("onCreate ADBannerView");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        container.setBackgroundColor(Color.WHITE);
        // The banner is built from an Activity: the creating context is used when it is one,
        // otherwise the instance kept by MainActivity.
        Activity activity = (context instanceof Activity) ? (Activity) context : MainActivity.getActivity();
        // 创建广告对象
        banner = new UnifiedBannerView(activity, BuildConfig.GDT_APPID, BuildConfig.GDT_BannerID, this);
        // 开启定时刷新
        banner.setRefresh(15);
        // 发起加载
        banner.loadAD();
        // 加到容器中
        container.addView(banner);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void dispose() {
        if (banner != null) banner.destroy();
    }

    @Override
    public void onNoAD(AdError adError) {
        // Only the SDK error code is logged; Dart receives the event name alone, without the code.
        Log.i(String.format("BannerNoAD，eCode=%d", adError.getErrorCode()));
        DealMethodCall.onEventSink("onNoAD");
    }

    @Override
    public void onADReceive() {
        Log.i("ONBannerReceive");
        DealMethodCall.onEventSink("onADReceive");
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADCloseOverlay() {
    }
}
