/*
 * One-method URL loader, so FirstPacketUtil can drive a WebView wrapper or a lambda in tests.
 */
package com.cmcm.cmgame.utils;

public interface IWebView {
    void loadUrl(String url);
}
