/*
 * Host hook for ad events, keyed by game id and carrying integer codes for ad type and action.
 */
package com.cmcm.cmgame;

public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adType, int adAction);
}
