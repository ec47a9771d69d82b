/*
 * Base for activities that host one WebView, which the subclass supplies through wv. It loads a
 * URL into that WebView and attaches a JavaScript bridge to it. It also pauses and resumes the
 * WebView by reflection, and asks the user to confirm before leaving on back.
 */
package com.sh.shwebview

import android.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView

import com.jiuwangame.rxhj.webview.ShWebView

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Call this only after the subclass has set its content view, because wv is looked up from the
     * layout. The page reaches JavaScriptInterface methods under the name custom.
     */
    protected fun initWebview(url: String) {
        ShWebView.Builder()
            .webView(wv)
            .url(url)
            .addJavaScriptInterface(JavaScriptInterface(this), "custom")
            .build()
    }

    /**
     * Set on each pause, so that onResume only resumes a WebView that was actually paused.
     */
    private var isOnPause: Boolean = false

    override fun onResume() {
        super.onResume()
        try {
            if (isOnPause) {
                wv.javaClass.getMethod("onResume").invoke(wv)
                isOnPause = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            wv.javaClass.getMethod("onPause").invoke(wv)
            isOnPause = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract val wv:WebView
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle("退出游戏")
            .setMessage("你确定退出游戏吗？")
            .setPositiveButton("确定退出") { _, _ ->
                finish()
                // After finishing the activity, this ends the whole process.
                System.exit(0)
            }
            .setNeutralButton("暂不退出") { _, _ ->
            }
            .show()
    }
}
