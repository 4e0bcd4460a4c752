/*
 * A TextureView that listens to its own SurfaceTexture and hands that surface and its renderer to
 * a single GLESTVShareThread, which is kept in the companion and shared by all instances. The
 * first surface to become available creates and starts the thread. Later surfaces queue a task
 * that swaps their SurfaceTexture and renderer into it. A view's renderer must be set before its
 * surface appears, since it is read only then, and only the view that creates the thread passes on
 * its render mode. Queued work and pause, resume and destroy calls are forwarded to the shared
 * thread and do nothing while it is null.
 */
package com.dorratro.tt.support.anim.gl.texture

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView

/**
 * Texture的基类，提供外部Render添加等调用
 */
open class ShareGLThreadTextureView : TextureView, TextureView.SurfaceTextureListener {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    companion object {
        /**
         * One thread serves every instance, and nothing here sets it back to null.
         */
        protected var shareGLThread: GLESTVShareThread? = null
        private const val TAG = "BaseGLTextureView"
        const val RENDERMODE_WHEN_DIRTY = 0
        const val RENDERMODE_CONTINUOUSLY = 1
    }

    private var mRenderer: IGLESRenderer? = null
    private var mRendererMode = RENDERMODE_CONTINUOUSLY
    private fun init() {
        surfaceTextureListener = this
    }

    fun setRenderer(renderer: IGLESRenderer) {
        mRenderer = renderer
    }

    fun setRenderMode(mode: Int) {
        mRendererMode = mode
    }

    fun requestRender() {
        // The shared thread may wait in when-dirty mode set by another view, so it is always woken.
        shareGLThread?.requestRender()
    }

    fun addToGlThread(runnable: Runnable) {
        if (shareGLThread == null) {
            // The call is retried only once, after 500 ms; if the thread still does not exist, the
            // runnable is dropped with a log message.
            postDelayed(Runnable {
                if (shareGLThread != null) {
                    shareGLThread?.addToGlThread(runnable)
                } else {
                    Log.i(TAG, "shareGLThread is null")

                }
            }, 500)
        } else {
            shareGLThread?.addToGlThread(runnable)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Log.i(TAG, "onSurfaceTextureAvailable ${shareGLThread == null}")
        //render
        val renderer = mRenderer
        if (renderer == null) {
            Log.i(TAG, "onSurfaceTextureAvailable renderer is null")
        }
        //render 不为空才继续
        if (renderer != null) {
            //gl thread对象不存在
            if (shareGLThread == null) {
                // The thread is created here but started only after the setup tasks below are
                // queued, so those tasks are waiting when its loop begins.
                shareGLThread = GLESTVShareThread(surface, renderer)
                shareGLThread?.setRenderMode(mRendererMode)
                shareGLThread?.initStateCallback = { onThreadStateChange(it) }
            } else {
                // For a thread that already exists, the surface swap is queued so it runs on the
                // GL thread between frames.
                addToGlThread(
                        Runnable {
                            shareGLThread?.setTextureView(surface, renderer)
                        }
                )
            }
            // Queued after the swap and before a new thread starts, so it runs once the new surface
            // is current and before the first frame is drawn.
            addToGlThread(
                    Runnable {
                        renderer.onSurfaceCreated()
                        renderer.onSurfaceChanged(width, height)
                    }
            )
            // Only a thread that has never been started is started; one that has already ended
            // stays ended.
            if (shareGLThread?.state == Thread.State.NEW) {
                shareGLThread?.start()//thread 启动 非主线程
            }
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Log.i(TAG, "onSurfaceTextureDestroyed")
        // Returning true tells TextureView that no more rendering will happen into this
        // SurfaceTexture.
        surface.release()
        return true
    }

    /**
     * The size change goes to whichever renderer the shared thread holds when the queued task
     * runs.
     */
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        //rotation, size change
        shareGLThread?.onSurfaceChanged(width, height)
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // ignore
    }

    open fun onResume() {
        shareGLThread?.onResume()
    }

    open fun onPause() {
        shareGLThread?.onPause()
    }

    /**
     * gl thread 初始化结果回调
     */
    open fun onThreadStateChange(isSuccess: Boolean) {

    }

    /**
     * The version is passed along so that the thread skips destroy requests older than
     * Cocos2dxHelper.sActivityVersion.
     */
    open fun onDestroy(activityVersion: Int) {
        shareGLThread?.clean(activityVersion)
    }
}
