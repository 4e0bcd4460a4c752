/*
 * Loads the cocos2djs native library and binds each engine call to a JNI function in it. The debug
 * flag and API level are read once, at construction, so GameJsbHelper copies fixed values when
 * this object is registered.
 */
package com.dorratro.tt.cocoslib

import com.dorratro.tt.gamebaselib.IGameEngineJsbDelegate
import org.cocos2dx.lib.Cocos2dxHelper

class CocosGameEngineJsbDelegate(override val jsbBuiltinFilePath: String) : IGameEngineJsbDelegate {
    override val engineDebuggable: Boolean
    override val engineApiLevel: Int

    init {
        // This must run before getApiLevel, because external functions resolve only after their
        // library is loaded; a missing library throws UnsatisfiedLinkError here.
        System.loadLibrary("cocos2djs")

        engineDebuggable = Cocos2dxHelper.debuggable()
        engineApiLevel = getApiLevel()
    }

    private external fun getApiLevel(): Int

    override external fun networkChange(info: String)

    override external fun changePermissions(info: String)

    override external fun goToReadyPage()

    override external fun loginResult(info: String)

    override external fun getCurrentUserInfoResult(info: String)

    override external fun getMicResult(result: String)

    override external fun onShow()

    override external fun onHide()

    override external fun onUserTalkingChange(talkingInfo: String)
}
