/*
 * Keeps navigation inside the charge WebView. Each link is loaded into the same view, and
 * returning true stops the system from opening it anywhere else.
 */
package com.game.gzfx.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 充值页面中的链接在本 WebView 中打开
 */
class ChargeWebViewClient extends WebViewClient {
    final ChargeWebView owner;

    ChargeWebViewClient(ChargeWebView owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
