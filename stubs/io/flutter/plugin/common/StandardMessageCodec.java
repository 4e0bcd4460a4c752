// Stand-in for Flutter's Android embedding (v1): the stand-in passes creation arguments as they are.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
