/*
 * Static front door of the game SDK. initCmGameSdk stores the application context and app id,
 * loads the bundled game list, registers the host's image loader and starts the first-packet
 * download, and it must run before any lookup or launch. Game lookups delegate to GameInfoCache,
 * and startH5Game opens H5GameActivity only for a known id. The report methods forward events from
 * the game page to whichever host callbacks are registered, and each one skips a callback that is
 * null. All callbacks and the floating move view live in static fields shared by the whole
 * process.
 */
package com.cmcm.cmgame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.cache.GameInfoCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.utils.FirstPacketUtil;
import com.cmcm.cmgame.utils.JsonUtil;
import com.cmcm.cmgame.utils.SdkInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小游戏 SDK 入口, 回调全部为静态持有
 */
public final class CmGameSdk {
    /**
     * Package-visible so GameView can fire the click callback itself before it launches the game.
     */
    static IAppCallback sAppCallback;
    private static IGamePlayTimeCallback sPlayTimeCallback;
    private static IGameAdCallback sAdCallback;
    private static IGameAccountCallback sAccountCallback;
    private static IGameExitInfoCallback sExitInfoCallback;
    private static IGameStateCallback sStateCallback;
    /**
     * Package-visible; GameView calls it once the adapter holds the game ids.
     */
    static IGameListReadyCallback sListReadyCallback;
    /**
     * H5GameActivity lays this view over each game page, moving it out of any earlier parent
     * first; null means no overlay.
     */
    private static View sMoveView;

    public static void initCmGameSdk(Application application, String appId, IImageLoader imageLoader) {
        // Comes first because startH5Game, UserInfoStore and ConfigReader all read the context
        // back from SdkInfoUtil.
        SdkInfoUtil.init(application, appId);
        GameInfoCache.init(application);
        ImageLoader.setImageLoader(imageLoader);
        FirstPacketUtil.downloadCmplayJs(application);
    }

    public static List<GameInfo> getGameInfoList() {
        return GameInfoCache.getGameInfoList();
    }

    public static GameInfo getGameInfoByGameId(String gameId) {
        return GameInfoCache.getGameInfo(gameId);
    }

    /**
     * 打开游戏页面, 未知的游戏不打开
     */
    public static void startH5Game(String gameId) {
        if (getGameInfoByGameId(gameId) == null) {
            return;
        }
        // This is the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK is required
        // for startActivity to work from it.
        Context context = SdkInfoUtil.getSdkContext();
        context.startActivity(new Intent(context, H5GameActivity.class)
                .putExtra(H5GameActivity.EXTRA_GAME_ID, gameId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * H5GameActivity sends 1 from onResume and 0 from onPause.
     */
    public static void reportGameState(int gameState) {
        if (sStateCallback != null) {
            sStateCallback.gameStateCallback(gameState);
        }
    }

    /**
     * Both exit hooks get the same data. The exit-info hook receives it as a JSON object with keys
     * gameId and playTime; for example "tetris" with 5 seconds becomes gameId "tetris" and
     * playTime 5.
     */
    public static void reportGameExit(String gameId, int playTimeInSeconds) {
        if (sPlayTimeCallback != null) {
            sPlayTimeCallback.gamePlayTimeCallback(gameId, playTimeInSeconds);
        }
        if (sExitInfoCallback != null) {
            Map<String, Object> info = new HashMap<>();
            info.put("gameId", gameId);
            info.put("playTime", playTimeInSeconds);
            sExitInfoCallback.gameExitInfoCallback(JsonUtil.toJson(info));
        }
    }

    public static void reportGameAccount(String accountInfo) {
        if (sAccountCallback != null) {
            sAccountCallback.onGameAccount(accountInfo);
        }
    }

    public static View getMoveView() {
        return sMoveView;
    }

    public static void setMoveView(View view) {
        sMoveView = view;
    }

    /**
     * Each setter replaces the earlier callback of its kind, since one field holds one callback.
     * After the matching remove call, reports of that kind are dropped.
     */
    public static void setGameClickCallback(IAppCallback callback) {
        sAppCallback = callback;
    }

    public static void removeGameClickCallback() {
        sAppCallback = null;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        sPlayTimeCallback = callback;
    }

    public static void removeGamePlayTimeCallback() {
        sPlayTimeCallback = null;
    }

    /**
     * 项目内没有广告, 广告回调只保存和移除
     */
    public static void setGameAdCallback(IGameAdCallback callback) {
        sAdCallback = callback;
    }

    public static void removeGameAdCallback() {
        sAdCallback = null;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void removeGameAccountCallback() {
        sAccountCallback = null;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        sExitInfoCallback = callback;
    }

    public static void removeGameExitInfoCallback() {
        sExitInfoCallback = null;
    }

    public static void setGameStateCallback(IGameStateCallback callback) {
        sStateCallback = callback;
    }

    public static void removeGameStateCallback() {
        sStateCallback = null;
    }

    public static void setGameListReadyCallback(IGameListReadyCallback callback) {
        sListReadyCallback = callback;
    }

    public static void removeGameListReadyCallback() {
        sListReadyCallback = null;
    }
}
