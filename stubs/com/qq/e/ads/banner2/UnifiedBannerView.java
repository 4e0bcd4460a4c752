// Stand-in for the GDT ad SDK: a banner that never reaches a network. Each load serves one plain
// placeholder ad, the view filled with one colour, posted on the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    private static final int PLACEHOLDER_COLOR = 0xFF1E88E5;
    private static final int PLACEHOLDER_HEIGHT = 150;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private final Runnable serve = new Runnable() {
        @Override
        public void run() {
            setBackgroundColor(PLACEHOLDER_COLOR);
            setMinimumHeight(PLACEHOLDER_HEIGHT);
            listener.onADReceive();
            if (refreshSeconds > 0) handler.postDelayed(this, refreshSeconds * 1000L);
        }
    };

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** Serves the ad again every so many seconds after it loads, until destroy(). */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        handler.removeCallbacks(serve);
        handler.post(serve);
    }

    public void destroy() {
        handler.removeCallbacks(serve);
    }
}
