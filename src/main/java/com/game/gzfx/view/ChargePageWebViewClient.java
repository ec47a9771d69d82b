/*
 * Extends ChargeWebViewClient by setting the static ChargeWebView.isLoaded when any page finishes
 * loading. That flag is shared by every instance.
 */
package com.game.gzfx.view;

import android.webkit.WebView;

/**
 * 充值页面加载完成后置 ChargeWebView.isLoaded
 */
class ChargePageWebViewClient extends ChargeWebViewClient {

    ChargePageWebViewClient(ChargeWebView owner) {
        super(owner);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ChargeWebView.isLoaded = true;
    }
}
