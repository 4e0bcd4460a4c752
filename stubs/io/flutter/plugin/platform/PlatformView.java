// Stand-in for Flutter's Android embedding (v1): an Android view shown by Dart.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
