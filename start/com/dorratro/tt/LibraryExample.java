package com.dorratro.tt;

import com.dorratro.tt.cocoslib.CocosGameEngineJsbDelegate;
import com.dorratro.tt.gamebaselib.GameJsbHelper;
import com.dorratro.tt.gamebaselib.IGameOperateJsbDelegate;
import com.dorratro.tt.pao.CocosLocalStoragePao;
import com.yiyou.ga.base.util.ResourceHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The host app's and the engine's part of the game libraries, under Robolectric. The stand-in
 * engine writes each call that reaches it to stderr. Run: mvn -q -Pstart test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    @Test
    public void run() throws Exception {
        GameJsbHelper helper = GameJsbHelper.INSTANCE;
        CocosLocalStoragePao storage = CocosLocalStoragePao.INSTANCE;
        // The host app starts: it gives its context and registers the engine and its own delegate.
        ResourceHelper.init(RuntimeEnvironment.getApplication());
        helper.setGameEngineJsbDelegate(1, new CocosGameEngineJsbDelegate("jsb-adapter/jsb-builtin.js"));
        System.out.println("engine type " + helper.getEngineType() + ", debuggable " + helper.getEngineDebuggable()
                + ", API level " + helper.getEngineApiLevel() + ", builtin file " + GameJsbHelper.getJsbBuiltinFilePath());
        helper.setGameOperateJsbDelegate((IGameOperateJsbDelegate) Proxy.newProxyInstance(
                IGameOperateJsbDelegate.class.getClassLoader(), new Class<?>[]{IGameOperateJsbDelegate.class},
                (proxy, method, args) -> {
                    System.out.println("host app: " + method.getName() + (args == null ? "[]" : Arrays.toString(args)));
                    if (method.getName().equals("getNetworkType")) return "wifi";
                    return method.getReturnType() == String.class ? "{\"call\":\"" + method.getName() + "\"}" : null;
                }));

        // The host app tells the engine what happens.
        helper.networkChange("{\"type\":\"wifi\"}");
        helper.loginResult("{\"code\":0}");
        helper.onShow();

        // The engine opens game 12 of cp 3 and calls the host app.
        Cocos2dxHelper.setCurrentGameInfo(new Cocos2dxHelper.GameInfo(12, 3));
        GameJsbHelper.onGameLoading(80);
        GameJsbHelper.login("3", "12");
        System.out.println("getNetworkType gave " + GameJsbHelper.getNetworkType());
        System.out.println("getSystemInfoSync gave " + GameJsbHelper.getSystemInfoSync());

        // The game's local storage.
        storage.setItem("best", "42");
        storage.setItem("name", "tt");
        storage.removeItem("name");
        System.out.println("getItem best gave " + storage.getItem("best") + ", name gave " + storage.getItem("name"));
        Cocos2dxHelper.setCurrentGameInfo(new Cocos2dxHelper.GameInfo(13, 3));
        System.out.println("game 13 getItem best gave " + storage.getItem("best"));
        Cocos2dxHelper.setCurrentGameInfo(null);
        System.out.println("no game getItem best gave " + storage.getItem("best"));
        helper.removeGameJsbDelegate();
    }
}
