/*
 * Builder that sets up a WebView for the game page. It enables JavaScript and DOM storage,
 * installs a plain WebViewClient so links open inside the view, and registers each collected
 * interface under its name. Only then does it load the URL, if one was given. build requires
 * webView to have been set.
 */
package com.jiuwangame.rxhj.webview

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 游戏页面的 WebView 设置：开启 JavaScript 与 DOM storage，链接在本 WebView 中打开，
 * 注入 JavaScript 接口后加载页面
 */
class ShWebView {

    class Builder {
        private var webView: WebView? = null
        private var url: String? = null
        /**
         * Adding a second interface under the same name replaces the first one.
         */
        private val interfaces = LinkedHashMap<String, Any>()

        fun webView(webView: WebView) = apply { this.webView = webView }

        fun url(url: String) = apply { this.url = url }

        fun addJavaScriptInterface(obj: Any, name: String) = apply { interfaces[name] = obj }

        @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
        fun build() {
            val view = webView!!
            view.settings.javaScriptEnabled = true
            view.settings.domStorageEnabled = true
            view.webViewClient = WebViewClient()
            interfaces.forEach { (name, obj) -> view.addJavascriptInterface(obj, name) }
            url?.let { view.loadUrl(it) }
        }
    }
}
