/*
 * Host hook that receives the id and display name of a game tapped in GameView, just before its
 * page opens.
 */
package com.cmcm.cmgame;

public interface IAppCallback {
    void gameClickCallback(String gameId, String gameName);
}
