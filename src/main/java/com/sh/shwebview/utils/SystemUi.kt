/*
 * Hides the navigation bar and lays content out behind it. With immersive sticky, a swipe shows
 * the bar briefly before it hides again.
 */
package com.sh.shwebview.utils

import android.view.View
import android.view.Window

/**
 * 隐藏底部导航栏（沉浸式）
 */
fun hideSystemNavigationBar(window: Window) {
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
}
