/*
 * Builds the platform view for the one ad type chosen when the factory was registered. Creation
 * arguments arrive decoded by StandardMessageCodec. They are cast to a string-keyed map and handed
 * to the view together with the messenger captured here.
 */
package du.flt.gdt;

import android.content.Context;

import du.flt.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * 通过继承 PlatformViewFactory 构造一个视图工厂，PlatformView 是在 create 方法中创建的。
 */
public class ADViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;
    private final String type;

    public static final String TYPE_SPLASH = "Splash";
    public static final String TYPE_Banner = "Banner";
    public static final String TYPE_Native = "Native";
    public static final String TYPE_Game = "Game";

    public ADViewFactory(BinaryMessenger messenger, String type) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.type = type;
        Log.i("PlatformView ADViewFactory" + type);
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        // The cast is unchecked, so a non-map argument fails here with a ClassCastException, while
        // null passes through unchanged.
        @SuppressWarnings("unchecked") Map<String, Object> creationParams = (Map<String, Object>) args;
        // Switching on a String compares with equals; a type other than the four constants falls
        // back to a native ad view.
        switch (type) {
            case TYPE_Banner:
                return new ADBannerView(context, messenger, id, creationParams);
            case TYPE_Native:
                return new ADNativeView(context, messenger, id, creationParams);
            case TYPE_SPLASH:
                return new ADSplashView(context, messenger, id, creationParams);
            case TYPE_Game:
                return new GameView(context, messenger, id, creationParams);
            default:
                return new ADNativeView(context, messenger, id, creationParams);
        }
    }
}
