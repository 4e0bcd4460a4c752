/*
 * Stores, reads, removes and clears string items for the Cocos game that is currently running.
 * Each game's items go in their own preferences store, named from a fixed prefix plus the game's
 * gameId and cpId. Every method first asks Cocos2dxHelper for the current game info. If that is
 * null, the method logs and does nothing, and getItem returns null, so storage is never touched
 * without a current game.
 */
package com.dorratro.tt.pao

import android.util.Log

import com.yiyou.ga.base.util.ResourceHelper

import org.cocos2dx.lib.Cocos2dxHelper

/**
 *  用于Cocos 2dx本地化存储
 */

object CocosLocalStoragePao {
    //模块tag
    const val TAG = "CocosLocalStoragePao"

    //存储前缀
    const val COCOS_KEY = "cocos_"

    fun setItem(key: String, value: String) {
        val gameInfo = Cocos2dxHelper.getCurrentGameInfo()
        if (gameInfo == null) {
            Log.i(TAG, "save cocos item, but gameInfo is null, key:$key, value:$value")
            return
        }

        // 存储key,拼接gameId和cpId
        val cocosKey = "$COCOS_KEY${gameInfo.gameId}_${gameInfo.cpId}"
        Log.i(TAG, "save cocos item, cocosKey:$cocosKey, key:$key, value:$value")
        // The value goes into the current game's store under the caller's key, so the same key can
        // hold different values for different games.
        ResourceHelper.getPreferencesProxy(cocosKey).putString(key, value)

    }

    fun getItem(key: String): String? {
        val gameInfo = Cocos2dxHelper.getCurrentGameInfo()
        if (gameInfo == null) {
            Log.i(TAG, "get cocos item, but gameInfo is null, key:$key")
            return null
        }

        // 存储key,拼接gameId和cpId
        val cocosKey = "$COCOS_KEY${gameInfo.gameId}_${gameInfo.cpId}"
        // The key is looked up only in the current game's store; the value is logged and then
        // returned as the store gives it.
        val value = ResourceHelper.getPreferencesProxy(cocosKey).getString(key)
        Log.i(TAG, "get cocos item, cocosKey:$cocosKey, key:$key, value:$value")
        return value

    }

    fun removeItem(key: String) {
        val gameInfo = Cocos2dxHelper.getCurrentGameInfo()
        if (gameInfo == null) {
            Log.i(TAG, "remove cocos item, but gameInfo is null, key:$key")
            return
        }

        // 存储key,拼接gameId和cpId
        val cocosKey = "$COCOS_KEY${gameInfo.gameId}_${gameInfo.cpId}"
        ResourceHelper.getPreferencesProxy(cocosKey).remove(key)
        Log.i(TAG, "remove cocos item, cocosKey:$cocosKey, key:$key")
    }

    fun clearItems() {
        val gameInfo = Cocos2dxHelper.getCurrentGameInfo()
        if (gameInfo == null) {
            Log.i(TAG, "clear cocos items, but gameInfo is null")
            return
        }

        // 存储key,拼接gameId和cpId
        val cocosKey = "$COCOS_KEY${gameInfo.gameId}_${gameInfo.cpId}"
        // The clear is done on the store named for the current game only, so the items of other
        // games are left in place.
        ResourceHelper.getPreferencesProxy(cocosKey).clear()
        Log.i(TAG, "clear cocos items, cocosKey:$cocosKey")
    }

}
