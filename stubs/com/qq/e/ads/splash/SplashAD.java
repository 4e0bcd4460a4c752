// Stand-in for the GDT ad SDK: a splash ad without a network. It shows a plain placeholder, one
// colour over the container, posted on the main looper, and is dismissed when its time is over.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
    public static final long DISPLAY_MILLIS = 3000;
    private static final int PLACEHOLDER_COLOR = 0xFFFB8C00;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                View ad = new View(container.getContext());
                ad.setBackgroundColor(PLACEHOLDER_COLOR);
                container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                listener.onADPresent();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, DISPLAY_MILLIS);
            }
        });
    }
}
