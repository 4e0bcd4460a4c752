/*
 * These are the callbacks through which GLESTVShareThread and ShareGLThreadTextureView drive a
 * renderer's surface, frame and lifecycle events.
 */
package com.dorratro.tt.support.anim.gl.texture

/**
 * @Description: gl的render
 */
interface IGLESRenderer {
    fun onSurfaceCreated()

    fun onSurfaceChanged(width: Int, height: Int)

    fun onDrawFrame()

    fun onPause()

    fun onResume()
    /**
     * 释放渲染资源
     */
    fun onDestroy()
}
