// Stand-in for the GDT ad SDK: one native express ad, rendered as a view of one plain colour.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private static final int PLACEHOLDER_COLOR = 0xFF43A047;
    private static final int PLACEHOLDER_HEIGHT = 300;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * This stub always succeeds and never calls onRenderFail, unlike the GDT SDK.
     */
    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(PLACEHOLDER_COLOR);
                setMinimumHeight(PLACEHOLDER_HEIGHT);
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        Log.i("GDT", "NativeExpressADView destroyed " + hashCode());
    }
}
