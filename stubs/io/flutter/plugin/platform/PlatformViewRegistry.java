// Stand-in for Flutter's Android embedding (v1): the view types that Dart can create.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
