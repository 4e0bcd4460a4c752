/*
 * Runs the EGL start-up steps in their required order (get the display, initialise it, choose a
 * config, then create a context) and throws at the first step that fails, so a constructed object
 * holds handles that each passed their check. WindowSurface reads the three internal fields to
 * build its surface and bind it with this context. release unbinds, destroys the context and
 * terminates the display, so surfaces built on this core are released before it.
 */
package com.dorratro.tt.support.gles

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt

/**
 * EGL display, an RGBA config for OpenGL ES of the given version and a context, shared with
 * sharedContext when given. Throws when EGL fails.
 */
class EglCore(sharedContext: EGLContext?, version: Int) {
    internal val eglDisplay: EGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
    internal val eglConfig: EGLConfig
    internal val eglContext: EGLContext

    init {
        val eglVersion = IntArray(2)
        // The major and minor EGL versions land in slots 0 and 1 of the same array; a missing
        // display throws before initialisation is tried.
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, eglVersion, 0, eglVersion, 1)) {
            throw RuntimeException("unable to initialize EGL")
        }
        // A version of 3 or more asks for ES3-capable configs, and any lower value uses the ES2
        // bit.
        val renderableType = if (version >= 3) EGLExt.EGL_OPENGL_ES3_BIT_KHR else EGL14.EGL_OPENGL_ES2_BIT
        val attribs = intArrayOf(
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderableType,
                EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        // The call can succeed and still match nothing, which numConfigs[0] == 0 catches.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
            throw RuntimeException("no EGL config for OpenGL ES $version")
        }
        eglConfig = configs[0]!!
        val contextAttribs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, version, EGL14.EGL_NONE)
        val context = EGL14.eglCreateContext(eglDisplay, eglConfig, sharedContext ?: EGL14.EGL_NO_CONTEXT, contextAttribs, 0)
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw RuntimeException("eglCreateContext failed: 0x${Integer.toHexString(EGL14.eglGetError())}")
        }
        eglContext = context
    }

    fun release() {
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroyContext(eglDisplay, eglContext)
        EGL14.eglReleaseThread()
        EGL14.eglTerminate(eglDisplay)
    }
}
