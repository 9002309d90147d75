/*
 * Host hook that receives a JSON string with the game id and seconds played when a game page is
 * destroyed.
 */
package com.cmcm.cmgame;

public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String gameExitInfo);
}
