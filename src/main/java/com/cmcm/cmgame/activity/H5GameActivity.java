/*
 * Hosts one H5 game in a full-screen WebView. The game id comes from the launch intent and its
 * target URL from the game cache, and every request is first offered to FirstPacketUtil so local
 * files can answer it. JavaScript is enabled and a BaseGameJs bridge is exposed under the name
 * GameJs. The host's move view, if set, is laid over the WebView. Foreground time is summed across
 * resume/pause pairs, each resume and pause is reported as state 1 or 0, and on destroy the total
 * is reported in whole seconds.
 */
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.utils.FirstPacketUtil;
import com.cmcm.cmgame.utils.IWebView;

/**
 * H5 游戏页面
 */
public class H5GameActivity extends Activity {
    public static final String EXTRA_GAME_ID = "game_id";
    private String gameId;
    /**
     * Foreground milliseconds summed over every resume/pause pair.
     */
    private long playMillis;
    /**
     * elapsedRealtime at the last onResume; it is monotonic, so wall-clock changes do not distort
     * play time.
     */
    private long resumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        final WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new BaseGameJs(), "GameJs");
        final FirstPacketUtil firstPacketUtil = new FirstPacketUtil(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // When this returns null, the WebView fetches the URL from the network as usual.
                return firstPacketUtil.getInterceptResponse(url);
            }
        });
        FrameLayout root = new FrameLayout(this);
        root.addView(webView);
        View moveView = CmGameSdk.getMoveView();
        if (moveView != null) {
            // A view may have only one parent, and addView throws otherwise, so the view is
            // detached from the previous page first.
            if (moveView.getParent() != null) {
                ((ViewGroup) moveView.getParent()).removeView(moveView);
            }
            // Added after the WebView so it draws on top of the game.
            root.addView(moveView);
        }
        setContentView(root);
        String url = CmGameSdk.getGameInfoByGameId(gameId).getTarget();
        // When the static flag is set, loading goes through firstPacketUtil, which calls back into
        // this WebView with the URL; otherwise the URL loads directly.
        if (FirstPacketUtil.sFirstOpen) {
            firstPacketUtil.loadUrl(url, new IWebView() {
                @Override
                public void loadUrl(String url) {
                    webView.loadUrl(url);
                }
            });
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
        CmGameSdk.reportGameState(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: resume at 10 000 ms and pause at 15 000 ms adds 5 000; a later 2 000 ms stint
        // brings the total to 7 000.
        playMillis += SystemClock.elapsedRealtime() - resumeTime;
        CmGameSdk.reportGameState(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause runs before onDestroy, so the last stint is already counted. Integer division
        // truncates, so 7 999 ms reports as 7 seconds.
        CmGameSdk.reportGameExit(gameId, (int) (playMillis / 1000));
    }
}
