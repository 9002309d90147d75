/*
 * Horizontal RecyclerView of games that the host sets up by calling inflate with an activity.
 * inflate attaches a QuitGameItemHorAdapter whose start listener reports the tap to the app
 * callback and then launches the game through CmGameSdk. The game ids are filled in a posted
 * Runnable, so the items and the list-ready callback arrive on a later main-loop pass rather than
 * inside inflate.
 */
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.home.adapter.QuitGameItemHorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表 view, 横向滚动
 */
public class GameView extends RecyclerView {

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflate(Activity activity) {
        // reverseLayout is false, so the first game in the cache appears at the left.
        setLayoutManager(new LinearLayoutManager(activity, HORIZONTAL, false));
        final QuitGameItemHorAdapter adapter = new QuitGameItemHorAdapter();
        adapter.setListener(new QuitGameItemHorAdapter.onGameStartListener() {
            @Override
            public void onGameStart(String gameId) {
                // The name handed to the click callback comes from the cached GameInfo for this
                // id.
                GameInfo gameInfo = CmGameSdk.getGameInfoByGameId(gameId);
                if (CmGameSdk.sAppCallback != null) {
                    CmGameSdk.sAppCallback.gameClickCallback(gameId, gameInfo.getName());
                }
                // Launch comes after the click callback, so the host hears of the tap before the
                // game page starts.
                CmGameSdk.startH5Game(gameId);
            }
        });
        setAdapter(adapter);
        // 回调在 inflate 之后注册, 列表稍后填充
        post(new Runnable() {
            @Override
            public void run() {
                // Keeps cache order: a cache of bubble, tetris and runner gives three rows in that
                // order.
                List<String> ids = new ArrayList<>();
                for (GameInfo info : CmGameSdk.getGameInfoList()) {
                    ids.add(info.getGameId());
                }
                adapter.setItems(ids);
                // Fires only after setItems, so a host reacting to it finds the rows already in
                // the adapter.
                if (CmGameSdk.sListReadyCallback != null) {
                    CmGameSdk.sListReadyCallback.onGameListReady();
                }
            }
        });
    }
}
