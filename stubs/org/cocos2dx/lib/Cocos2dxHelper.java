// Stand-in for the Cocos2d-x engine's Java helper: the engine is not in this repository. It holds
// the game that the engine has open, which a run sets as the engine does when it opens a game.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    /** Raised by the engine each time a new game activity takes the GL thread. */
    public static int sActivityVersion = 0;
    private static GameInfo currentGameInfo;

    /** The stand-in engine is a debug build. */
    public static boolean debuggable() {
        return true;
    }

    public static GameInfo getCurrentGameInfo() {
        return currentGameInfo;
    }

    /** The engine opens a game, or closes it with null. */
    public static void setCurrentGameInfo(GameInfo gameInfo) {
        currentGameInfo = gameInfo;
    }

    /** The stand-in holds no GL resources, so there is nothing to release. */
    public static void releaseSync() {
    }

    public static class GameInfo {
        public final int gameId;
        public final int cpId;

        public GameInfo(int gameId, int cpId) {
            this.gameId = gameId;
            this.cpId = cpId;
        }
    }
}
