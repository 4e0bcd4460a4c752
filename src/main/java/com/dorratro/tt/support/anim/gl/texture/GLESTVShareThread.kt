/*
 * Runs one render thread that owns an EGL context and a window surface built on a SurfaceTexture,
 * and draws frames through an IGLESRenderer. run builds the GL state, reports the result through
 * initStateCallback, and then loops: it runs queued tasks, draws, swaps, and then either waits on
 * LOCK (when paused or in when-dirty mode) or sleeps so frames start about 16 ms apart. Other
 * threads reach it by queueing Runnables, setting volatile flags, or waking LOCK through
 * requestRender, onResume and onDestroy. setTextureView and clean change the EGL objects; the view
 * queues setTextureView and clean queues its own work, so both run between frames on this thread.
 */
package com.dorratro.tt.support.anim.gl.texture

import android.graphics.SurfaceTexture
import android.util.Log

import com.dorratro.tt.support.gles.EglCore
import com.dorratro.tt.support.gles.WindowSurface

import org.cocos2dx.lib.Cocos2dxHelper

import kotlin.math.max

class GLESTVShareThread(
    /**
     * SurfaceTexture
     */
    private var mSurfaceTexture: SurfaceTexture,
    /**
     * Renderer
     */
    private var mRenderer: IGLESRenderer
) : Thread() {
    companion object {
        private const val TAG = "GLESTVThreadV2"
        /**
         * This is a minimum gap between frame starts, not a fixed rate: slow frames simply get no
         * sleep.
         */
        private const val DRAW_DELAY_TIME = 16//60fps
    }

    /**
     * 配置回调函数
     */
    var initStateCallback: ((Boolean) -> Unit)? = null

    /**
     * gl egl 对象
     */
    private var mEglCore: EglCore? = null

    /**
     * gl windowSurface对象
     */
    private var windowSurface: WindowSurface? = null

    /**
     * 是否pause状态
     */
    @Volatile
    private var mIsPaused = false

    /**
     * 待在gl线程执行的任务
     */
    private val mPendingThreadAider = PendingThreadAider()

    /**
     * 保持render 运行状态
     */
    @Volatile
    private var mNeedRendering = true

    /**
     * Set by releaseLock, cleared before each draw, so a wake that comes before the wait is kept
     */
    @Volatile
    private var mWakeRequested = false

    /**
     * 线程锁
     */
    private val LOCK = Object()

    /**
     * 默认是一直渲染
     */
    private var mRendererMode = ShareGLThreadTextureView.RENDERMODE_CONTINUOUSLY

    /**
     * 上一次的绘制时间
     */
    private var lastDrawTime: Long = 0

    override fun run() {
        Log.i(TAG, "start run.")
        // A failed init can still leave an EglCore behind, because the context is created before
        // the surface, so destroyGLESV2 releases whatever was built.
        val init = initGLESV2()
        if (!init) {
            destroyGLESV2()
            Log.e(TAG, "init error return")
            initStateCallback?.invoke(false)
            return
        }
        // The callback runs on this render thread, not on the UI thread.
        initStateCallback?.invoke(true)

        /**
         * render 循环
         */
        while (mNeedRendering) {
            // The start time is taken before the tasks run, so task, draw and wait time all count
            // toward the 16 ms. For example, 10 ms of work gives a 6 ms sleep, while 20 ms of work
            // or a long pause gives max(0, negative) = 0.
            lastDrawTime = System.currentTimeMillis()
            /**
             * run pending
             */
            mPendingThreadAider.runPendings()
            /**
             * draw
             */
            mWakeRequested = false
            // A requestRender that arrives during this draw or the swap sets the flag again, so
            // the wait below is skipped and one more frame is drawn.
            mRenderer.onDrawFrame()
            /**
             * swap egl buffer
             */
            windowSurface?.swapBuffers()
            /**
             * pause to wait
             */
            if (mIsPaused) {
                // Blocks until requestRender, onResume or onDestroy calls notifyAll on LOCK, unless
                // one of them already did since this frame began to draw.
                pauseWhile()
            } else if (mRendererMode == ShareGLThreadTextureView.RENDERMODE_WHEN_DIRTY) {
                // In continuous mode with no pause there is no wait here, and only the sleep below
                // paces the loop.
                pauseWhile()
            }
            try {
                /**
                 *  通过lastDrawTime 固定渲染间隔时间
                 */
                sleep(max(0L, DRAW_DELAY_TIME - (System.currentTimeMillis() - lastDrawTime)))
            } catch (e: Exception) {
                // An interrupt only cuts the sleep short, and the loop goes on.
                e.printStackTrace()
            }
        }
        // Leaving the loop does not release the EGL objects; clean and cleanSync do that.
        Log.i(TAG, "end run.")
    }

    /**
     * 更新一个新的Textureview，下一次render时生效
     */
    fun setTextureView(surfaceTexture: SurfaceTexture, renderer: IGLESRenderer) {
        /**
         * 已有surface时先清理旧的gl环境
         */
        if (windowSurface != null) {
            // An existing surface means an old renderer and context are live, so both are torn
            // down first and initGLESV2 then creates a fresh EglCore.
            Cocos2dxHelper.releaseSync()
            cleanSync()
        }
        // The fields are replaced before init, so the new SurfaceTexture is wrapped and later
        // frames draw with the new renderer.
        mSurfaceTexture = surfaceTexture
        mRenderer = renderer
        initGLESV2()
    }

    /**
     * 初始化gl环境
     */
    private fun initGLESV2(): Boolean {
        var newSurface: WindowSurface? = null
        try {
            // An existing EglCore is reused; a new one is made only after destroyGLESV2 has
            // cleared it.
            if (mEglCore == null) {
                mEglCore = EglCore(null, 2)
            }
            newSurface = WindowSurface(mEglCore!!, mSurfaceTexture)
            // The surface is made current before it is stored. If this throws, it is released and
            // windowSurface keeps its previous value.
            newSurface.makeCurrent()
            windowSurface = newSurface
        } catch (e: Exception) {
            newSurface?.release()
            Log.e(TAG, "init error ${e.localizedMessage}")
            return false
        }
        return true

    }

    /**
     * pause 阻塞
     */
    private fun pauseWhile() {
        synchronized(LOCK) {
            try {
                // The check and the wait both happen under LOCK, and releaseLock sets the flag
                // under the same lock, so a wake cannot slip in between them. Because onDestroy
                // clears mNeedRendering before it wakes the thread, a stopped thread never blocks
                // here.
                if (!mWakeRequested && mNeedRendering) LOCK.wait()
            } catch (e: InterruptedException) {
                // An interrupt just ends the wait, and the next frame is drawn.
                e.printStackTrace()
            }

        }
    }

    /**
     * 销毁gl环境
     */
    private fun destroyGLESV2() {
        // A second call finds both fields null and does nothing.
        windowSurface?.release()
        mEglCore?.release()
        windowSurface = null
        mEglCore = null
    }

    /**
     * pause
     */
    fun onPause() {
        // The renderer's onPause runs on the calling thread. A frame already in progress still
        // finishes, and the wait begins after its swap.
        mRenderer.onPause()
        mIsPaused = true
        Log.i(TAG, "onPause")
    }

    /**
     * resume
     */
    fun onResume() {
        mRenderer.onResume()
        mIsPaused = false
        // The wake is needed because clearing mIsPaused alone would not release a thread already
        // waiting in pauseWhile.
        requestRender()
    }

    /**
     * surface 大小变化
     */
    fun onSurfaceChanged(width: Int, height: Int) {
        // The size change is queued, so the renderer receives it on the GL thread before the next
        // draw.
        mPendingThreadAider.addToPending(object : Runnable {
            override fun run() {
                mRenderer.onSurfaceChanged(width, height)
            }
        })
    }

    /**
     * addRunnable to gl thread
     */
    fun addToGlThread(runnable: Runnable) {
        mPendingThreadAider.addToPending(runnable)
    }

    /**
     * set render mode
     */
    fun setRenderMode(mode: Int) {
        // The new mode is read at the next frame's check, after that frame's swap.
        mRendererMode = mode
    }

    /**
     * 请求进行下一帧的渲染
     */
    fun requestRender() {
        releaseLock()
    }

    /**
     * 唤醒thread
     */
    private fun releaseLock() {
        synchronized(LOCK) {
            mWakeRequested = true
            LOCK.notifyAll()
        }
        Log.i(TAG, "releaseLock")
    }

    /**
     * 停止render线程
     */
    fun onDestroy() {
        Log.i(TAG, "onDestroy")
        // The flag is cleared before the wake, so the woken thread sees it and leaves the loop.
        // The renderer's onDestroy runs on the calling thread.
        mNeedRendering = false
        mIsPaused = false
        releaseLock()
        mRenderer.onDestroy()
    }

    fun hasNextTask(): Boolean {
        return mPendingThreadAider.hasNext()
    }

    /**
     * 强制清理，清理掉之前的render
     */
    fun cleanSync() {
        // This runs on whatever thread calls it; setTextureView calls it from a queued task, which
        // puts it on the render thread.
        Log.i(TAG, "onDestroy cleanSync")
        releaseLock()
        mRenderer.onDestroy()
        destroyGLESV2()
    }

    /**
     * 销毁资源
     * @param activityVersion activity版本
     */
    fun clean(activityVersion: Int) {
        // The teardown is queued, so it happens between frames on the GL thread.
        addToGlThread(object : Runnable {
            override fun run() {
                Log.i(
                        TAG,
                        "release + activityVersion:" + activityVersion + " ,sActivityVersio:" + Cocos2dxHelper.sActivityVersion
                )
                // A request from an older activity is ignored: activityVersion 3 against
                // sActivityVersion 4 returns here, leaving a newer activity's GL state alone.
                if (activityVersion < Cocos2dxHelper.sActivityVersion) {
                    return
                }
                Log.i(TAG, "onDestroy")
                releaseLock()
                mRenderer.onDestroy()
                destroyGLESV2()
                // Setting the pause flag makes the loop wait after this frame until onResume or
                // requestRender.
                onPause()
            }

        })

    }
}
