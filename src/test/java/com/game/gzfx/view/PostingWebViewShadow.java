/*
 * Replaces WebView.postUrl under Robolectric so that tests can read the URL and body the app
 * posted. The body is decoded with the platform's default charset.
 */
package com.game.gzfx.view;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView shadow, keeping what postUrl was given (registered in robolectric.properties). */
@Implements(WebView.class)
public class PostingWebViewShadow extends ShadowWebView {
    String postedUrl;
    String postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = new String(postData);
    }
}
