/*
 * Static holder for the application context and app id given at SDK init, plus convenience reads.
 * The uid comes from UserInfoStore, which may create a guest account on first call, and the VIP
 * and reward flags come from the "game" section of the bundled config, defaulting to false. Before
 * init runs, getSdkContext and getAppId return null.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;

import com.cmcm.cmgame.user.UserInfoStore;

/**
 * SDK 初始化时保存的信息
 */
public class SdkInfoUtil {
    private static Context sContext;
    private static String sAppId;

    public static void init(Context context, String appId) {
        sContext = context;
        sAppId = appId;
    }

    public static Context getSdkContext() {
        return sContext;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static String getUid() {
        return UserInfoStore.getInstance().getUid();
    }

    public static boolean isShowVip() {
        // Boolean.class makes Gson convert the JSON value; a missing key or section yields false.
        return ConfigReader.getValue("game", "showVip", false, Boolean.class);
    }

    public static boolean isShowReward() {
        return ConfigReader.getValue("game", "showReward", false, Boolean.class);
    }
}
