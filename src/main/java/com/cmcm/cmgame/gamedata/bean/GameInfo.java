/*
 * One game entry filled by Gson from JSON keys that match its field names. It has no setters, so
 * it is read-only after parsing.
 */
package com.cmcm.cmgame.gamedata.bean;

public class GameInfo {
    private String gameId;
    private String name;
    private String iconUrlSquare;
    // 游戏页面地址
    private String target;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrlSquare() {
        return iconUrlSquare;
    }

    public String getTarget() {
        return target;
    }
}
