/*
 * Exposes host SDK data and actions to game page scripts through methods marked with
 * JavascriptInterface, so a WebView that registers an instance lets the page call them by name.
 * Query methods read current values from SdkInfoUtil, UserInfoStore, DeviceInfoMapper and
 * CmGameSdk on each call and return them as JSON strings built by JsonUtil, or as plain strings
 * and booleans. openGameById is the only method that acts instead of returning a value, and the
 * class holds no state of its own.
 */
package com.cmcm.cmgame.activity;

import android.webkit.JavascriptInterface;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.DeviceInfoMapper;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.user.UserInfoStore;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.JsonUtil;
import com.cmcm.cmgame.utils.SdkInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 提供js需要获取的数据
 */
public class BaseGameJs {
    /**
     * 设备信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        // The mapper's entries are copied into an ordinary HashMap, so JsonUtil receives a plain
        // key-to-value map to serialize.
        Set<Map.Entry<String, Object>> entryIt = DeviceInfoMapper.mapDeviceInfo(SdkInfoUtil.getSdkContext()).valueSet();
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : entryIt) {
            map.put(entry.getKey(), entry.getValue());
        }
        return JsonUtil.toJson(map);
    }

    /**
     * 用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        UserInfoBean userInfoBean = new UserInfoBean();
        // The uid and the token come from two different sources and are both read at call time, so
        // the result reflects the current login state.
        userInfoBean.setUid(SdkInfoUtil.getUid());
        userInfoBean.setToken(UserInfoStore.getInstance().getToken());
        return JsonUtil.toJson(userInfoBean);
    }

    /**
     * 获取游戏列表
     */
    @JavascriptInterface
    public String getGameList() {
        List<String> gameList = new ArrayList<>();
        List<GameInfo> gameInfoList = CmGameSdk.getGameInfoList();
        // A null list from the SDK is treated as empty, so the script receives a serialized empty
        // list instead of a failure.
        if (gameInfoList != null) {
            for (GameInfo info : gameInfoList) {
                gameList.add(info.getGameId());
            }
        }
        return JsonUtil.toJson(gameList);
    }

    /**
     * 开启游戏
     *
     * @param gameId 游戏ID
     */
    @JavascriptInterface
    public void openGameById(String gameId) {
        CmGameSdk.startH5Game(gameId);
    }

    /**
     * 获取游戏名称
     *
     * @param gameId 游戏ID
     * @return 游戏名称
     */
    @JavascriptInterface
    public String getGameNameByID(String gameId) {
        GameInfo gameInfo = CmGameSdk.getGameInfoByGameId(gameId);
        if (gameInfo != null) {
            return gameInfo.getName();
        }
        // An unknown id gives an empty string rather than null, so script callers always get a
        // string back.
        return "";
    }

    /**
     * 获取app id
     */
    @JavascriptInterface
    public String getAppId() {
        return SdkInfoUtil.getAppId();
    }

    /**
     * 获取版本号
     */
    @JavascriptInterface
    public String getVersionCode() {
        // A fixed string that is returned as is; it is not read from any build or SDK setting.
        return "3.0";
    }

    /**
     * 是否启动游戏内充值
     */
    @JavascriptInterface
    public boolean isShowVip() {
        return SdkInfoUtil.isShowVip();
    }

    /**
     * 是否启动游戏内激励视频
     */
    @JavascriptInterface
    public boolean isShowReward() {
        return SdkInfoUtil.isShowReward();
    }
}
