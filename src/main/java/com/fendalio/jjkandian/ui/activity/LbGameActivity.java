/*
 * Hosts the cmgame SDK game list in an activity and logs each event the SDK reports back.
 * ButterKnife injects the game view in onCreate. initData then inflates that view and registers
 * this activity as the receiver for all seven SDK callback types. Each callback only writes one
 * debug line, and every callback uses the same tag. onDestroy removes every registration, so the
 * static SDK keeps no receiver pointing at this activity once it ends.
 */
package com.fendalio.jjkandian.ui.activity;

import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGameListReadyCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.IGameStateCallback;
import com.fendalio.jjkandian.R;
import com.fendalio.jjkandian.common.MyActivity;

public final class LbGameActivity extends MyActivity implements IAppCallback, IGamePlayTimeCallback
        , IGameAdCallback, IGameAccountCallback, IGameExitInfoCallback
        , IGameStateCallback, IGameListReadyCallback {


    /**
     * Filled by ButterKnife.bind in onCreate from the gameView id in activity_lb_game, and null
     * until that bind runs; initData dereferences it.
     */
    @BindView(R.id.gameView)
    GameView gameView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lb_game;
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        gameView.inflate(this);  //绑定游戏列表view
        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGameAccountCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGameStateCallback(this);
        CmGameSdk.setGameListReadyCallback(this);
    }

    @Override
    public void gameClickCallback(String gameId, String gameName) {
        // Logs the name, then four dashes, then the id, under a tag shared with every callback
        // here and in the game fragment, so the tag alone does not tell which host logged.
        Log.d("cmgamesdk_Main2Activity", gameName + "----" + gameId);
    }

    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        // The id and the label are joined without a space, so id g1 with 30 seconds logs as "play
        // game ：g1playTimeInSeconds : 30".
        Log.d("cmgamesdk_Main2Activity", "play game ：" + gameId + "playTimeInSeconds : " + playTimeInSeconds);
    }

    @Override
    public void onGameAdAction(String gameId, int adType, int adAction) {
        Log.d("cmgamesdk_Main2Activity", "onGameAdAction gameId: " + gameId + " adType: " + adType + " adAction: " + adAction);
    }

    @Override
    public void onGameAccount(String accountInfo) {
        // the account info carries login credentials, so it is not written to the log
        Log.d("cmgamesdk_Main2Activity", "onGameAccount");
    }

    @Override
    public void gameExitInfoCallback(String gameExitInfo) {
        Log.d("cmgamesdk_Main2Activity", "gameExitInfoCallback: " + gameExitInfo);
    }

    @Override
    public void gameStateCallback(int gameState) {
        Log.d("cmgamesdk_Main2Activity", "gameStateCallback: " + gameState);
    }

    @Override
    public void onGameListReady() {
        Log.d("cmgamesdk_Main2Activity", "onGameListReady");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each remove call undoes one setter from initData. setMoveView(null) also clears the
        // SDK's move view, which this class never sets.
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.setMoveView(null);
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameStateCallback();
        CmGameSdk.removeGameExitInfoCallback();
        CmGameSdk.removeGameListReadyCallback();
    }
}
