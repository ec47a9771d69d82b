/*
 * JavaScript object for the charge page. closeWindow finishes ctx, so ctx must be set before the
 * page can call it.
 */
package com.game.gzfx.domain;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 充值页面中的 "ttw_w" 对象：页面调用 closeWindow 关闭充值窗口
 */
public class CloseWindowJavaScriptInterface {
    public Activity ctx;
    public int money;

    @JavascriptInterface
    public void closeWindow() {
        ctx.finish();
    }
}
