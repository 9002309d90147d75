/*
 * Host hook that receives a newly created guest account from UserInfoStore as UserInfoBean JSON.
 */
package com.cmcm.cmgame;

public interface IGameAccountCallback {
    void onGameAccount(String accountInfo);
}
