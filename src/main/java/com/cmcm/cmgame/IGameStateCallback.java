package com.cmcm.cmgame;

/**
 * Called on every resume and pause of a game page.
 */
public interface IGameStateCallback {
    /**
     * @param gameState 1 游戏页面回到前台, 0 进入后台
     */
    void gameStateCallback(int gameState);
}
