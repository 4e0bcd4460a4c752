/*
 * Wraps one EGL window surface for a SurfaceTexture. It is created from an EglCore's display and
 * config, bound to that core's context by makeCurrent, presented by swapBuffers and destroyed by
 * release, which then leaves the handle as EGL_NO_SURFACE.
 */
package com.dorratro.tt.support.gles

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLSurface

/**
 * EGL window surface on a SurfaceTexture, drawn with the context of eglCore.
 */
class WindowSurface(private val eglCore: EglCore, surfaceTexture: SurfaceTexture) {
    private var eglSurface: EGLSurface? = EGL14.eglCreateWindowSurface(
            eglCore.eglDisplay, eglCore.eglConfig, surfaceTexture, intArrayOf(EGL14.EGL_NONE), 0
    )

    init {
        // The property initializer has already run, so a null or EGL_NO_SURFACE result is caught
        // here and thrown with the EGL error in hex.
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw RuntimeException("eglCreateWindowSurface failed: 0x${Integer.toHexString(EGL14.eglGetError())}")
        }
    }

    fun makeCurrent() {
        if (!EGL14.eglMakeCurrent(eglCore.eglDisplay, eglSurface, eglSurface, eglCore.eglContext)) {
            throw RuntimeException("eglMakeCurrent failed: 0x${Integer.toHexString(EGL14.eglGetError())}")
        }
    }

    /**
     * Gives back EGL's result instead of throwing, leaving a failed swap to the caller.
     */
    fun swapBuffers(): Boolean {
        return EGL14.eglSwapBuffers(eglCore.eglDisplay, eglSurface)
    }

    fun release() {
        EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface)
        eglSurface = EGL14.EGL_NO_SURFACE
    }
}
