/*
 * Robolectric tests of ShareGLThreadTextureView and the single GLESTVShareThread that its views
 * share. A Recorder renderer logs each callback and marks any that run off the GL thread, and the
 * tests poll with await until the expected calls appear. The thread is reached through the view's
 * private static shareGLThread field. stopSharedThread stops it and clears that field after every
 * test, so each test begins with no thread. The tests cover start-up order, swapping renderers on
 * one thread, pause and resume, when-dirty frames, queued tasks and activity versions on teardown.
 */
package com.dorratro.tt.support.anim.gl.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShareGLThreadTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Collects each isSuccess value passed to onThreadStateChange by the views that view() builds.
     */
    private final List<Boolean> threadStates = Collections.synchronizedList(new ArrayList<>());

    static class Recorder implements IGLESRenderer {
        /**
         * The list is synchronized because the GL thread appends to it while the test thread reads
         * it.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        public void onSurfaceCreated() { record("created"); }
        public void onSurfaceChanged(int width, int height) { record("changed " + width + "x" + height); }
        public void onDrawFrame() { record("draw"); }
        public void onPause() { record("pause"); }
        public void onResume() { record("resume"); }
        public void onDestroy() { record("destroy"); }

        private void record(String call) {
            // A call on any other thread is kept with a prefix, so an exact-list assertion fails
            // if a callback leaves the GL thread.
            calls.add(Thread.currentThread() instanceof GLESTVShareThread ? call : "off GL thread: " + call);
        }

        int count(String call) {
            // The count runs over a copy, so the GL thread can keep appending meanwhile.
            return Collections.frequency(new ArrayList<>(calls), call);
        }
    }

    /** Stops the process-wide GL thread and forgets it, so that each test starts without one. */
    public static void stopSharedThread() throws Exception {
        GLESTVShareThread thread = sharedThread();
        if (thread != null) {
            // The join waits up to two seconds for the thread to end, and the field is cleared
            // either way.
            thread.onDestroy();
            thread.join(2000);
        }
        sharedThreadField().set(null, null);
    }

    private static Field sharedThreadField() throws Exception {
        Field field = ShareGLThreadTextureView.class.getDeclaredField("shareGLThread");
        field.setAccessible(true);
        return field;
    }

    static GLESTVShareThread sharedThread() throws Exception {
        return (GLESTVShareThread) sharedThreadField().get(null);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms and fails with timed out once 5 seconds have passed.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    private ShareGLThreadTextureView view(IGLESRenderer renderer, int mode) {
        ShareGLThreadTextureView view = new ShareGLThreadTextureView(activity) {
            @Override
            public void onThreadStateChange(boolean isSuccess) {
                threadStates.add(isSuccess);
            }
        };
        if (renderer != null) view.setRenderer(renderer);
        view.setRenderMode(mode);
        activity.setContentView(view);
        return view;
    }

    private ShareGLThreadTextureView started(Recorder renderer, int mode) throws InterruptedException {
        ShareGLThreadTextureView view = view(renderer, mode);
        // Calls the surface callback directly with a 100x50 surface, then returns after the first
        // draw, by which time set-up on the GL thread is done.
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 50);
        await(() -> renderer.count("draw") > 0);
        return view;
    }

    private static void awaitWaiting() throws Exception {
        GLESTVShareThread thread = sharedThread();
        // WAITING is the state the tests read as parked between frames, whether paused or in
        // when-dirty mode.
        await(() -> thread.getState() == Thread.State.WAITING);
    }

    @After
    public void tearDown() throws Exception {
        stopSharedThread();
        // Reset because the teardown test raises the global activity version.
        Cocos2dxHelper.sActivityVersion = 0;
    }

    @Test
    public void surfaceStartsTheThreadThatSetsUpThenDraws() throws Exception {
        view(null, ShareGLThreadTextureView.RENDERMODE_CONTINUOUSLY).onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 50);
        // A view with no renderer starts no thread even once its surface exists.
        assertNull(sharedThread());

        Recorder renderer = new Recorder();
        started(renderer, ShareGLThreadTextureView.RENDERMODE_CONTINUOUSLY);
        await(() -> renderer.count("draw") > 2);
        // On a new thread the order is created, then the size from the surface callback, then
        // frames.
        assertEquals(Arrays.asList("created", "changed 100x50", "draw"), renderer.calls.subList(0, 3));
        // A single true shows that the thread started once and succeeded.
        assertEquals(Collections.singletonList(true), threadStates);
    }

    @Test
    public void secondSurfaceSwapsOnTheSameThread() throws Exception {
        Recorder first = new Recorder();
        started(first, ShareGLThreadTextureView.RENDERMODE_CONTINUOUSLY);
        GLESTVShareThread thread = sharedThread();

        Recorder second = new Recorder();
        started(second, ShareGLThreadTextureView.RENDERMODE_CONTINUOUSLY);
        // The second surface reuses the same thread. The first renderer gets destroy and draws no
        // more, and no second state change is reported.
        assertSame(thread, sharedThread());
        assertEquals(Arrays.asList("created", "changed 100x50", "draw"), second.calls.subList(0, 3));
        await(() -> first.count("destroy") == 1);
        int firstDraws = first.count("draw");
        await(() -> second.count("draw") > 5);
        assertEquals(firstDraws, first.count("draw"));
        assertEquals(1, threadStates.size());
    }

    @Test
    public void pausedThreadDrawsAgainOnResume() throws Exception {
        Recorder renderer = new Recorder();
        ShareGLThreadTextureView view = started(renderer, ShareGLThreadTextureView.RENDERMODE_CONTINUOUSLY);
        // Once the paused thread waits, the draw count stays still for 100 ms.
        view.onPause();
        awaitWaiting();
        int draws = renderer.count("draw");
        Thread.sleep(100);
        assertEquals(draws, renderer.count("draw"));

        view.onResume();
        await(() -> renderer.count("draw") > draws + 2);
        // The prefixed entry shows that the renderer's onResume runs on the calling thread, while
        // drawing resumes on the GL thread.
        assertTrue(renderer.calls.contains("off GL thread: resume"));
    }

    @Test
    public void whenDirtyEachFrameWaitsForRequestRenderAndSizeComesFirst() throws Exception {
        Recorder renderer = new Recorder();
        ShareGLThreadTextureView view = started(renderer, ShareGLThreadTextureView.RENDERMODE_WHEN_DIRTY);
        awaitWaiting();
        // In when-dirty mode a size change alone draws nothing; the new size arrives just before
        // the next requested frame.
        view.onSurfaceTextureSizeChanged(new SurfaceTexture(0), 640, 480);
        Thread.sleep(50);
        assertEquals(1, renderer.count("draw"));

        view.requestRender();
        await(() -> renderer.count("draw") == 2);
        assertEquals(Arrays.asList("created", "changed 100x50", "draw", "changed 640x480", "draw"), renderer.calls);

        // A view left in continuous mode still wakes the thread that another view set to when-dirty.
        view(null, ShareGLThreadTextureView.RENDERMODE_CONTINUOUSLY).requestRender();
        await(() -> renderer.count("draw") == 3);
    }

    @Test
    public void wakesDuringAWhenDirtyFrameAreKept() throws Exception {
        // Each frame asks for another from inside onDrawFrame. Draws 1 and 2 request again and
        // draw 3 destroys the thread, so exactly three draws prove that no wake was lost.
        Recorder renderer = new Recorder() {
            @Override
            public void onDrawFrame() {
                super.onDrawFrame();
                GLESTVShareThread thread = (GLESTVShareThread) Thread.currentThread();
                if (count("draw") < 3) thread.requestRender();
                else thread.onDestroy();
            }
        };
        started(renderer, ShareGLThreadTextureView.RENDERMODE_WHEN_DIRTY);
        sharedThread().join(5000);
        // The thread must have ended instead of staying blocked in a wait.
        assertFalse(sharedThread().isAlive());
        assertEquals(3, renderer.count("draw"));
    }

    @Test
    public void addToGlThreadRetriesOnceAfter500Ms() throws Exception {
        List<Thread> ran = Collections.synchronizedList(new ArrayList<>());
        ShareGLThreadTextureView view = view(null, ShareGLThreadTextureView.RENDERMODE_CONTINUOUSLY);
        // No thread exists yet, so this task cannot run now; the test expects a single retry 500
        // ms later.
        view.addToGlThread(() -> ran.add(Thread.currentThread()));
        // The first task's retry falls at 500 ms, while there is still no thread, so it is
        // dropped. The second task's retry falls at 1000 ms (400 + 100 ms later), after the thread
        // has started, and it runs there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.addToGlThread(() -> ran.add(Thread.currentThread()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        started(new Recorder(), ShareGLThreadTextureView.RENDERMODE_CONTINUOUSLY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> ran.size() == 1);
        // The short sleep shows that no second run follows.
        Thread.sleep(50);
        assertEquals(Collections.singletonList(sharedThread()), ran);
    }

    @Test
    public void teardownReleasesAndPausesUnlessANewerActivityTookTheThread() throws Exception {
        Recorder renderer = new Recorder();
        ShareGLThreadTextureView view = started(renderer, ShareGLThreadTextureView.RENDERMODE_CONTINUOUSLY);
        // The global version now exceeds the view's, so onDestroy(1) must leave the thread drawing
        // and the renderer alive.
        Cocos2dxHelper.sActivityVersion = 2;
        view.onDestroy(1);
        int draws = renderer.count("draw");
        await(() -> renderer.count("draw") > draws + 3);
        assertFalse(renderer.calls.contains("destroy"));

        // With a matching version, the renderer gets destroy and then pause, and the thread goes
        // on to wait.
        view.onDestroy(2);
        awaitWaiting();
        // The frame in which the teardown ran still draws, then the thread waits.
        assertEquals(Arrays.asList("destroy", "pause"), renderer.calls.subList(renderer.calls.size() - 3, renderer.calls.size() - 1));
    }
}
