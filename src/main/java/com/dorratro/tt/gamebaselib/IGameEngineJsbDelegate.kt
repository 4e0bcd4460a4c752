/*
 * Declares the engine side of the bridge: the values GameJsbHelper copies at registration and the
 * host-to-game calls it forwards. jsbBuiltinFilePath may be null.
 */
package com.dorratro.tt.gamebaselib

interface IGameEngineJsbDelegate {
    val engineDebuggable: Boolean
    val engineApiLevel: Int
    val jsbBuiltinFilePath: String?
    fun networkChange(info: String)
    fun changePermissions(info: String)
    fun goToReadyPage()
    fun loginResult(info: String)
    fun getCurrentUserInfoResult(info: String)
    fun getMicResult(result: String)
    fun onShow()
    fun onHide()
    fun onUserTalkingChange(talkingInfo: String)
}
