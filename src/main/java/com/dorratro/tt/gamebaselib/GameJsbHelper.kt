/*
 * Acts as one shared static switchboard between the host app and the game engine. Host-side calls
 * go to the registered engine delegate, and calls the game makes through the @JvmStatic entry
 * points go to the operate delegate. Both delegates and the copied engine fields live in this
 * singleton, so every caller shares them. Until a delegate is set, or after removeGameJsbDelegate,
 * every forwarding call does nothing and value-returning calls give an empty string.
 */
package com.dorratro.tt.gamebaselib

import org.json.JSONException

object GameJsbHelper {
    var engineDebuggable = false     // debug模式
    var engineApiLevel = 0           // 引擎api等级
    var engineType = 0              // 引擎类型

    private var gameEngineJsbDelegate: IGameEngineJsbDelegate? = null
    private var gameOperateJsbDelegate: IGameOperateJsbDelegate? = null

    /**
     * Copies the delegate's debug flag and API level once, at registration, and does not read them
     * again. Passing null resets them to false and 0 but keeps the given engineType.
     */
    fun setGameEngineJsbDelegate(engineType: Int, gameEngineJsbDelegate: IGameEngineJsbDelegate?) {
        GameJsbHelper.engineType = engineType
        GameJsbHelper.gameEngineJsbDelegate = gameEngineJsbDelegate
        GameJsbHelper.engineDebuggable = gameEngineJsbDelegate?.engineDebuggable ?: false
        GameJsbHelper.engineApiLevel = gameEngineJsbDelegate?.engineApiLevel ?: 0
    }

    fun setGameOperateJsbDelegate(gameOperateJsbDelegate: IGameOperateJsbDelegate?) {
        this.gameOperateJsbDelegate = gameOperateJsbDelegate
    }

    /**
     * Clears both delegates but leaves engineType, engineDebuggable and engineApiLevel at their
     * last values until the next setGameEngineJsbDelegate.
     */
    fun removeGameJsbDelegate() {
        this.gameOperateJsbDelegate = null
        this.gameEngineJsbDelegate = null
    }

    /**
     * Calls forwarded from the host app to the game engine
     */

    fun networkChange(info: String) {
        gameEngineJsbDelegate?.networkChange(info)
    }

    fun changePermissions(info: String) {
        gameEngineJsbDelegate?.changePermissions(info)
    }

    fun goToReadyPage() {
        gameEngineJsbDelegate?.goToReadyPage()
    }

    fun loginResult(info: String) {
        gameEngineJsbDelegate?.loginResult(info)
    }

    fun getCurrentUserInfoResult(info: String) {
        gameEngineJsbDelegate?.getCurrentUserInfoResult(info)
    }

    fun getMicResult(result: String) {
        gameEngineJsbDelegate?.getMicResult(result)
    }

    fun onShow() {
        gameEngineJsbDelegate?.onShow()
    }

    fun onHide() {
        gameEngineJsbDelegate?.onHide()
    }

    fun onUserTalkingChange(talkingInfo: String) {
        gameEngineJsbDelegate?.onUserTalkingChange(talkingInfo)
    }

    @JvmStatic
    fun getJsbBuiltinFilePath(): String {
        return gameEngineJsbDelegate?.jsbBuiltinFilePath ?: ""
    }

    /**
     * Calls from the game forwarded to the host app
     */
    @JvmStatic
    fun vibrate(duration: Int) {
        gameOperateJsbDelegate?.vibrate(duration)
    }

    @JvmStatic
    fun getNetworkType(): String {
        // An empty string here can mean either that no operate delegate is set or that the
        // delegate returned an empty string; callers cannot tell these apart.
        return gameOperateJsbDelegate?.getNetworkType() ?: ""
    }

    @JvmStatic
    fun onGameLoadFail() {
        gameOperateJsbDelegate?.onGameLoadFail()
    }

    @JvmStatic
    fun onGameLoading(progress: Int) {
        gameOperateJsbDelegate?.onGameLoading(progress)
    }

    @JvmStatic
    fun onGameLoadSuccess() {
        gameOperateJsbDelegate?.onGameLoadSuccess()
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getMic() {
        gameOperateJsbDelegate?.getMic()
    }

    @JvmStatic
    fun onJoinGame(gameInfo: String) {
        gameOperateJsbDelegate?.onJoinGame(gameInfo)
    }

    @JvmStatic
    fun onReadyGame(gameInfo: String) {
        gameOperateJsbDelegate?.onReadyGame(gameInfo)
    }

    @JvmStatic
    fun onGameStart(gameInfo: String) {
        gameOperateJsbDelegate?.onGameStart(gameInfo)
    }

    @JvmStatic
    fun reportGameResult(info: String) {
        gameOperateJsbDelegate?.reportGameResult(info)
    }

    @JvmStatic
    fun setPresenterRole(isPresenter: Boolean) {
        gameOperateJsbDelegate?.setPresenterRole(isPresenter)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getSystemInfoSync(): String {
        return gameOperateJsbDelegate?.getSystemInfoSync() ?: ""
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun login(cpId: String, gameId: String) {
        gameOperateJsbDelegate?.login(cpId, gameId)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getCurrentUserInfo() {
        gameOperateJsbDelegate?.getCurrentUserInfo()
    }

    @JvmStatic
    fun setUserValidatedInfo(info: String) {
        gameOperateJsbDelegate?.setUserValidatedInfo(info)
    }

    @JvmStatic
    fun showToast(content: String) {
        gameOperateJsbDelegate?.showToast(content)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getMyMicInfo(): String {
        return gameOperateJsbDelegate?.getMyMicInfo() ?: ""
    }

    @JvmStatic
    fun setTalkEnable(canTalk: Boolean) {
        gameOperateJsbDelegate?.setTalkEnable(canTalk)
    }
}
