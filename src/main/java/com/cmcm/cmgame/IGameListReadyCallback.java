/*
 * Host hook run once GameView has put the game ids into its adapter.
 */
package com.cmcm.cmgame;

public interface IGameListReadyCallback {
    void onGameListReady();
}
