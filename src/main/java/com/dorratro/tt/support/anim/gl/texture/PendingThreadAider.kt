package com.dorratro.tt.support.anim.gl.texture

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Runnables waiting for the GL thread. Any thread adds; the GL thread runs them.
 */
class PendingThreadAider {
    private val mPendings = ConcurrentLinkedQueue<Runnable>()

    fun addToPending(runnable: Runnable) {
        mPendings.add(runnable)
    }

    /**
     * Runs, in their order, the runnables queued so far. Those added meanwhile wait for the next call.
     */
    fun runPendings() {
        var count = mPendings.size
        while (count-- > 0) {
            mPendings.poll()?.run()
        }
    }

    fun hasNext(): Boolean {
        return mPendings.isNotEmpty()
    }
}
