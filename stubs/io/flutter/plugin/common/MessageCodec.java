// Stand-in for Flutter's Android embedding (v1): the codec type of a view factory's creation arguments.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
