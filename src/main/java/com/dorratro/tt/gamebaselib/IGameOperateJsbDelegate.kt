/*
 * Declares the host side to which GameJsbHelper forwards the game's calls, covering loading
 * progress, joining and starting games, login, microphone and talk state, toasts and device
 * information. Methods marked @Throws may raise JSONException, and GameJsbHelper passes it on to
 * its own callers rather than catching it.
 */
package com.dorratro.tt.gamebaselib

import org.json.JSONException

interface IGameOperateJsbDelegate {

    fun vibrate(duration: Int)
    fun getNetworkType(): String
    fun onGameLoadFail()
    fun onGameLoading(progress: Int)
    fun onGameLoadSuccess()
    @Throws(JSONException::class)
    fun getMic()
    fun onJoinGame(gameInfo: String)
    fun onReadyGame(gameInfo: String)
    fun onGameStart(gameInfo: String)
    fun reportGameResult(info: String)
    fun setPresenterRole(isPresenter: Boolean)
    @Throws(JSONException::class)
    fun getSystemInfoSync(): String
    @Throws(JSONException::class)
    fun login(cpId: String, gameId: String)
    @Throws(JSONException::class)
    fun getCurrentUserInfo()
    fun setUserValidatedInfo(info: String)
    fun showToast(content: String)
    @Throws(JSONException::class)
    fun getMyMicInfo(): String
    fun setTalkEnable(canTalk: Boolean)
}
