/*
 * Robolectric tests of the bridge between the host app and the game engine. The host calls go to
 * an engine delegate, the game calls go to an operate delegate, and local storage is kept per
 * game. A dynamic proxy stands in for each delegate interface and records every forwarded call, so
 * the tests compare exact call lists. Both helper objects are shared across tests, so reset clears
 * the delegates and the current game after each one.
 */
package com.dorratro.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorratro.tt.cocoslib.CocosGameEngineJsbDelegate;
import com.dorratro.tt.gamebaselib.GameJsbHelper;
import com.dorratro.tt.gamebaselib.IGameEngineJsbDelegate;
import com.dorratro.tt.gamebaselib.IGameOperateJsbDelegate;
import com.dorratro.tt.pao.CocosLocalStoragePao;
import com.yiyou.ga.base.util.ResourceHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxHelper.GameInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameLibTest {
    /**
     * The same instances serve every test, so their state carries over unless reset clears it.
     */
    private final GameJsbHelper helper = GameJsbHelper.INSTANCE;
    private final CocosLocalStoragePao storage = CocosLocalStoragePao.INSTANCE;
    /**
     * Each entry is a method name followed by its arguments in Arrays.toString form, for example
     * loginResult[login].
     */
    private final List<String> calls = new ArrayList<>();

    /** A delegate that records each call with its arguments and answers a string call with its name. */
    private <T> T recording(Class<T> type) {
        // The three engine queries get fixed answers and are not recorded, so calls holds only
        // forwarded calls. Any other String method answers with its name plus " value", such as
        // getNetworkType value, and every other method gives null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getEngineDebuggable": return true;
                case "getEngineApiLevel": return 7;
                case "getJsbBuiltinFilePath": return "recorded.js";
            }
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return method.getReturnType() == String.class ? method.getName() + " value" : null;
        }));
    }

    /**
     * Makes each of the nine engine-bound host calls once, in the order the recording test
     * expects.
     */
    private void forwardAllToEngine() {
        helper.networkChange("net");
        helper.changePermissions("perm");
        helper.goToReadyPage();
        helper.loginResult("login");
        helper.getCurrentUserInfoResult("user");
        helper.getMicResult("mic");
        helper.onShow();
        helper.onHide();
        helper.onUserTalkingChange("talk");
    }

    @After
    public void reset() {
        // Engine type 0 with a null delegate undoes whatever a test installed.
        helper.setGameEngineJsbDelegate(0, null);
        helper.setGameOperateJsbDelegate(null);
        Cocos2dxHelper.setCurrentGameInfo(null);
    }

    @Test
    public void hostCallsReachTheNativeEngine() {
        // The real engine delegate is expected to report debuggable, API level 3 and the script
        // path it was given, and to accept every forwarded call without throwing.
        helper.setGameEngineJsbDelegate(1, new CocosGameEngineJsbDelegate("jsb-builtin.js"));
        assertEquals(1, helper.getEngineType());
        assertTrue(helper.getEngineDebuggable());
        assertEquals(3, helper.getEngineApiLevel());
        assertEquals("jsb-builtin.js", GameJsbHelper.getJsbBuiltinFilePath());
        forwardAllToEngine();
    }

    @Test
    public void engineForwardsFollowTheDelegateRules() {
        // With no delegate installed, forwarding must do nothing and must not throw.
        forwardAllToEngine();
        helper.setGameEngineJsbDelegate(2, recording(IGameEngineJsbDelegate.class));
        assertTrue(helper.getEngineDebuggable());
        assertEquals(7, helper.getEngineApiLevel());
        assertEquals("recorded.js", GameJsbHelper.getJsbBuiltinFilePath());
        forwardAllToEngine();
        assertEquals(Arrays.asList("networkChange[net]", "changePermissions[perm]", "goToReadyPage", "loginResult[login]",
                "getCurrentUserInfoResult[user]", "getMicResult[mic]", "onShow", "onHide", "onUserTalkingChange[talk]"), calls);

        // After removal the count stays at nine and the script path is empty, yet the engine type,
        // debuggable flag and API level keep the last delegate's values.
        helper.removeGameJsbDelegate();
        forwardAllToEngine();
        assertEquals(9, calls.size());
        assertEquals("", GameJsbHelper.getJsbBuiltinFilePath());
        assertEquals(2, helper.getEngineType());
        assertTrue(helper.getEngineDebuggable());
        assertEquals(7, helper.getEngineApiLevel());

        // Unlike removal, setting a null delegate through the setter resets debuggable to false
        // and the API level to 0.
        helper.setGameEngineJsbDelegate(3, null);
        assertFalse(helper.getEngineDebuggable());
        assertEquals(0, helper.getEngineApiLevel());
    }

    @Test
    public void gameCallsReachTheHostAndItsValuesComeBack() throws Exception {
        // Before an operate delegate exists, the getters give empty strings and vibrate goes
        // nowhere, which is why vibrate[1] never appears in calls.
        assertEquals("", GameJsbHelper.getNetworkType());
        assertEquals("", GameJsbHelper.getSystemInfoSync());
        assertEquals("", GameJsbHelper.getMyMicInfo());
        GameJsbHelper.vibrate(1);

        helper.setGameOperateJsbDelegate(recording(IGameOperateJsbDelegate.class));
        GameJsbHelper.vibrate(200);
        assertEquals("getNetworkType value", GameJsbHelper.getNetworkType());
        GameJsbHelper.onGameLoadFail();
        GameJsbHelper.onGameLoading(50);
        GameJsbHelper.onGameLoadSuccess();
        GameJsbHelper.getMic();
        GameJsbHelper.onJoinGame("join");
        GameJsbHelper.onReadyGame("ready");
        GameJsbHelper.onGameStart("start");
        GameJsbHelper.reportGameResult("result");
        GameJsbHelper.setPresenterRole(true);
        assertEquals("getSystemInfoSync value", GameJsbHelper.getSystemInfoSync());
        GameJsbHelper.login("cp", "game");
        GameJsbHelper.getCurrentUserInfo();
        GameJsbHelper.setUserValidatedInfo("valid");
        GameJsbHelper.showToast("toast");
        assertEquals("getMyMicInfo value", GameJsbHelper.getMyMicInfo());
        GameJsbHelper.setTalkEnable(false);
        assertEquals(Arrays.asList("vibrate[200]", "getNetworkType", "onGameLoadFail", "onGameLoading[50]", "onGameLoadSuccess",
                "getMic", "onJoinGame[join]", "onReadyGame[ready]", "onGameStart[start]", "reportGameResult[result]",
                "setPresenterRole[true]", "getSystemInfoSync", "login[cp, game]", "getCurrentUserInfo",
                "setUserValidatedInfo[valid]", "showToast[toast]", "getMyMicInfo", "setTalkEnable[false]"), calls);
    }

    @Test
    public void localStorageIsKeptPerGameAndDroppedWithoutOne() {
        Context app = RuntimeEnvironment.getApplication();
        ResourceHelper.init(app);
        // With no current game, writes are not kept and reads give null.
        storage.setItem("score", "1");
        storage.removeItem("score");
        storage.clearItems();
        assertNull(storage.getItem("score"));

        // GameInfo(12, 3) selects the preferences file cocos_12_3, as the final file check of this
        // test confirms.
        Cocos2dxHelper.setCurrentGameInfo(new GameInfo(12, 3));
        storage.setItem("score", "10");
        storage.setItem("level", "2");
        // A different game id reads another file, so game 12's score is invisible here and
        // clearItems empties only game 13's data.
        Cocos2dxHelper.setCurrentGameInfo(new GameInfo(13, 3));
        assertNull(storage.getItem("score"));
        storage.setItem("score", "99");
        assertEquals("99", storage.getItem("score"));
        storage.clearItems();
        assertNull(storage.getItem("score"));

        Cocos2dxHelper.setCurrentGameInfo(new GameInfo(12, 3));
        // Back on game 12 the earlier score is still there, and removing level leaves exactly
        // score=10 in the file.
        storage.removeItem("level");
        assertNull(storage.getItem("level"));
        assertEquals("10", storage.getItem("score"));
        assertEquals(Collections.singletonMap("score", "10"), app.getSharedPreferences("cocos_12_3", Context.MODE_PRIVATE).getAll());
        // With no current game, reads give null again even though the file still holds data.
        Cocos2dxHelper.setCurrentGameInfo(null);
        assertNull(storage.getItem("score"));
    }
}
