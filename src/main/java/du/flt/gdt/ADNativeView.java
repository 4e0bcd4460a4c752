/*
 * Shows one native express ad inside a white, wrap-content FrameLayout that Flutter embeds as a
 * platform view. The constructor asks the SDK for a single ad with muted autoplay video options.
 * onADLoaded then renders the first ad and swaps it into the container, replacing any earlier one.
 * A failed load, a render failure and a close all send the same onNoAD event to Dart.
 */
package du.flt.gdt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import du.flt.BuildConfig;
import du.flt.MainActivity;
import du.flt.util.DealMethodCall;
import du.flt.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.List;
import java.util.Map;

public class ADNativeView implements PlatformView, NativeExpressAD.NativeExpressADListener {
    private final ViewGroup container;
    private NativeExpressADView nativeExpressADView;
    /**
     * Set once by dispose and never reset; onADLoaded reads it so that an ad delivered after
     * dispose is never attached.
     */
    private boolean disposed;

    ADNativeView(Context context, BinaryMessenger messenger, int id, Map<String, Object> creationParams) {
        container = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        container.setBackgroundColor(Color.WHITE);
        Log.i("onCreate ADNativeView");

        // The ad is built from the Activity kept by MainActivity, not from the creating context,
        // with full width and automatic height.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(MainActivity.getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                BuildConfig.GDT_APPID, BuildConfig.GDT_NativeID, this);
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(0)//什么情况下自动播放 WIFI/ALWAYS/NEVER
                .setAutoPlayMuted(true)//设置自动播放时是否静音
                .build();
        nativeExpressAD.setVideoOption(option);
        nativeExpressAD.setMinVideoDuration(5);// 视频的最小时长，单位为秒
        nativeExpressAD.setMaxVideoDuration(60);//视频的最大时长，单位为秒
        nativeExpressAD.setVideoPlayPolicy(1);

        nativeExpressAD.loadAD(1);// 广告加载条数
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void dispose() {
        disposed = true;
        onDestroy();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("onADLoaded: " + adList.size());
        // A load that ends after dispose is destroyed instead of shown.
        if (disposed) {
            adList.get(0).destroy();
            return;
        }
        // The previous ad is destroyed before the reference is replaced, so a second load does not
        // leave the first one alive.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();// 销毁之前的广告实例
        }
        // 保证只有一个广告
        nativeExpressADView = adList.get(0);
        nativeExpressADView.render();//必须要调用render函数
        // 将广告添加到容器中
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(nativeExpressADView);
        // Dart is signalled only after the ad is attached to the container.
        DealMethodCall.onEventSink("onADLoaded");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(String.format("onADError, error code: %s, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        DealMethodCall.onEventSink("onNoAD");
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i("onRenderFail");
        // A render failure sends the same event as a failed load, so Dart cannot tell the two
        // apart.
        DealMethodCall.onEventSink("onNoAD");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i("onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i("onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i("onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i("onADClosed");
        // Closing the ad also sends onNoAD, so Dart treats a closed ad like an absent one.
        DealMethodCall.onEventSink("onNoAD");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i("onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.i("onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.i("onADCloseOverlay");
    }

    /**
     * Destroys the current ad if one was loaded; the container's child views are left in place.
     */
    private void onDestroy() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

}
