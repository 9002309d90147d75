/*
 * Host hook that receives the game id and the whole seconds played when a game page is destroyed.
 */
package com.cmcm.cmgame;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
