/*
 * Supplies the guest uid and token from private SharedPreferences and creates them on first
 * access. Any read that finds no token asks SignInService.guestLogin for an account, stores both
 * values and reports the account JSON through CmGameSdk's account callback. SdkInfoUtil must be
 * initialised first, because the context comes from there.
 */
package com.cmcm.cmgame.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.utils.JsonUtil;
import com.cmcm.cmgame.utils.SdkInfoUtil;

/**
 * 用户账号保存在 SharedPreferences, 没有时向登录服务申请游客账号
 */
public class UserInfoStore {
    private static final UserInfoStore sInstance = new UserInfoStore();

    public static UserInfoStore getInstance() {
        return sInstance;
    }

    public String getUid() {
        return getPreferences().getString("uid", null);
    }

    public String getToken() {
        return getPreferences().getString("token", null);
    }

    /**
     * synchronized on the singleton so concurrent first reads make only one guest login.
     */
    private synchronized SharedPreferences getPreferences() {
        SharedPreferences preferences = SdkInfoUtil.getSdkContext()
                .getSharedPreferences("cmgame_sdk_user", Context.MODE_PRIVATE);
        // Only the token is checked; a stored uid without a token still triggers a new login.
        if (!preferences.contains("token")) {
            UserInfoBean account = SignInService.guestLogin();
            // apply updates the in-memory values at once and writes to disk later, so the next
            // contains check already sees the token.
            preferences.edit().putString("uid", account.getUid()).putString("token", account.getToken()).apply();
            // Reported only when a new account is made, not on every read.
            CmGameSdk.reportGameAccount(JsonUtil.toJson(account));
        }
        return preferences;
    }
}
