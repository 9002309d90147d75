/*
 * Parses the bundled game list once into a static list and finds games by id with a linear scan.
 * Until init runs, or if reading the asset throws an IOException, the list is empty and every
 * lookup returns null.
 */
package com.cmcm.cmgame.cache;

import android.content.Context;
import android.util.Log;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表缓存, 数据来自 assets/cmgame_sdk_game_list.json
 */
public class GameInfoCache {
    private static List<GameInfo> sGameInfoList = new ArrayList<>();

    public static void init(Context context) {
        // try-with-resources closes the reader and the asset stream whether parsing succeeds or
        // fails.
        try (Reader reader = new InputStreamReader(context.getAssets().open("cmgame_sdk_game_list.json"), "UTF-8")) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // GameInfo objects rather than maps.
            sGameInfoList = new Gson().fromJson(reader, new TypeToken<List<GameInfo>>() {
            }.getType());
        } catch (IOException e) {
            Log.e("gamesdk_cache", "load game list failed", e);
        }
    }

    public static List<GameInfo> getGameInfoList() {
        return sGameInfoList;
    }

    public static GameInfo getGameInfo(String gameId) {
        for (GameInfo info : sGameInfoList) {
            // The first match in list order wins if an id appears twice.
            if (info.getGameId().equals(gameId)) {
                return info;
            }
        }
        return null;
    }
}
