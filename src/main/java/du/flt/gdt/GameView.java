/*
 * A Flutter platform view backed by a ShareGLThreadTextureView that has this object as its
 * renderer. The construction and dispose calls come from the view's owner, while the surface and
 * frame callbacks come from the texture view. onSurfaceChanged sets the viewport once per size,
 * and each frame then clears to a fixed colour. dispose hands teardown to the texture view along
 * with the activity version read at construction.
 */
package du.flt.gdt;

import android.content.Context;
import android.opengl.GLES20;
import android.view.View;

import com.dorratro.tt.support.anim.gl.texture.IGLESRenderer;
import com.dorratro.tt.support.anim.gl.texture.ShareGLThreadTextureView;

import du.flt.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.util.Map;

/**
 * The game's view, drawn on the shared GL render thread. The game's scene is not in this
 * repository: each frame is a placeholder, cleared to one colour.
 */
public class GameView implements PlatformView, IGLESRenderer {
    private final ShareGLThreadTextureView textureView;
    private final int activityVersion;
    private int frames;

    GameView(Context context, BinaryMessenger messenger, int id, Map<String, Object> creationParams) {
        Log.i("onCreate GameView");
        // The version is read now, so dispose can still name the activity that created this view
        // after the global value has changed.
        activityVersion = Cocos2dxHelper.sActivityVersion;
        textureView = new ShareGLThreadTextureView(context);
        textureView.setRenderer(this);
    }

    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public void dispose() {
        textureView.onDestroy(activityVersion);
    }

    @Override
    public void onSurfaceCreated() {
        Log.i("GameView onSurfaceCreated");
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.i("GameView onSurfaceChanged " + width + "x" + height);
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame() {
        GLES20.glClearColor(0.1f, 0.3f, 0.5f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The counter rises before the test, so frames 1, 31, 61 and so on are logged.
        if (++frames % 30 == 1) Log.i("GameView frame " + frames);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        Log.i("GameView onDestroy");
    }
}
