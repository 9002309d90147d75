/*
 * Shows the cmgame SDK game list inside a fragment and logs each event the SDK reports back.
 * initData inflates the injected game view against the host activity and registers this fragment
 * for all seven SDK callback types. Each callback only writes a debug line under one shared tag.
 * onDestroyView removes the registrations. The loading, complete, error and empty hooks inherited
 * from the base fragment are left empty.
 */
package com.fendalio.jjkandian.ui.fragment.game;

import android.content.Intent;
import android.util.Log;

import butterknife.BindView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGameListReadyCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.IGameStateCallback;
import com.lechuan.midunovel.view.FoxWallView;
import com.fendalio.jjkandian.R;
import com.fendalio.jjkandian.mvp.MvpFragment;

public final class GameFragment extends MvpFragment
        implements IAppCallback, IGamePlayTimeCallback, IGameAdCallback, IGameAccountCallback
        , IGameExitInfoCallback, IGameStateCallback, IGameListReadyCallback {

    /**
     * Annotated for ButterKnife injection from fragment_game. initData dereferences it, so binding
     * must happen before initData runs.
     */
    @BindView(R.id.gameView)
    GameView gameView;
    @BindView(R.id.ta_float)
    FoxWallView taFloat;

    /**
     * Returns a new fragment with no arguments bundle, so all setup comes from the lifecycle
     * methods rather than from passed-in state.
     */
    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // getActivity() returns null while the fragment is detached, so this call needs the
        // fragment to be attached.
        gameView.inflate(getActivity());  //绑定游戏列表view
        // The callbacks are registered on the static SDK with this fragment as receiver, until the
        // matching remove calls in onDestroyView.
        CmGameSdk.setGameClickCallback(this);
         CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGameAccountCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGameStateCallback(this);
        CmGameSdk.setGameListReadyCallback(this);
    }

    @Override
    public void onDestroyView() {
        // Removal is tied to the view lifecycle rather than to fragment destruction. A fragment
        // kept on the back stack stops receiving SDK events once its view is gone, and a later
        // initData call registers it again.
        super.onDestroyView();
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameExitInfoCallback();
        CmGameSdk.removeGameStateCallback();
        CmGameSdk.removeGameListReadyCallback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }


    @Override
    public void gameClickCallback(String gameId, String gameName) {
        Log.d("cmgamesdk_Main2Activity", gameName +
                "----" + gameId);
    }

    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        // The id and the label are joined without a space, so id g1 with 30 seconds logs as "play
        // game ：g1playTimeInSeconds : 30".
        Log.d("cmgamesdk_Main2Activity", "play game ："
                + gameId + "playTimeInSeconds : " + playTimeInSeconds);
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


    /**
     * These state hooks are left empty, so loading, completion, error and empty notifications
     * change nothing in this fragment.
     */
    @Override
    public void onLoading() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onEmpty() {

    }
}
