/*
 * Main screen that signs the user in and then shows the game page. onCreate sends device info,
 * takes the SDK singleton and starts a chain of callbacks: HMS connect, then update check, then
 * SDK login. After login it POSTs to the login endpoint, loads the returned URL into the WebView
 * and hides the splash image. Connect cancellations and login errors are retried, and pending
 * login retries are dropped in onDestroy. Pause and resume also hide and show the SDK float view,
 * in addition to the WebView handling in BaseActivity.
 */
package com.sh.shwebview

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import com.game.gzfx.XyGameManager
import com.game.gzfx.domain.LoginErrorMsg
import com.game.gzfx.domain.LogincallBack
import com.game.gzfx.domain.OnLoginListener
import com.huawei.android.hms.agent.HMSAgent
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.sh.shwebview.bean.UserInfo
import com.sh.shwebview.net.JsonCallback
import com.sh.shwebview.utils.DeviceUtils
import com.sh.shwebview.utils.hideSystemNavigationBar

class WebActivity : BaseActivity() {
    private var isConnect = false
    private var sdkManager: XyGameManager? = null
    /**
     * Created on the main thread together with the activity, so delayed login retries run on that
     * thread.
     */
    private val handler = Handler()

    override val wv: WebView
        get() = findViewById<WebView>(R.id.wv)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        DeviceUtils.sendDeviceInfo(this)
        sdkManager = XyGameManager.getInstance(this)
        hmsCon()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemNavigationBar(window)
    }

    private fun hmsCon() {
        // Prevents a second connect while one is still in flight; the callback clears the flag
        // before any retry.
        if (isConnect) {
            return
        }
        isConnect = true
        HMSAgent.connect(this) { rst ->
            isConnect = false
            //13：连接被取消，重新连接
            if (rst == 13) {
                hmsCon()
                Log.e(TAG_GAME, "connect canceled")
                return@connect
            }
            Log.i(TAG_GAME, "HMS connect end:$rst")
            //检查更新
            checkUpdate()
        }
    }

    private fun checkUpdate() {
        // Login goes ahead whatever code the update check returns.
        HMSAgent.checkUpdate(this) { rtnCode ->
            Log.e(TAG_GAME, "rst:$rtnCode")
            //登陆
            login()
        }
    }

    fun getHttpHeaders(): HttpHeaders {
        val headers = HttpHeaders()
        headers.put("imei", DeviceUtils.getImei1(this))
        headers.put("imei2", DeviceUtils.getImei2(this))
        headers.put("meid", DeviceUtils.getMeid(this))
        headers.put("androidid", DeviceUtils.getAndroidID(this))
        // CHANNEL_NAME here resolves to the package-level constant, not to SplashActivity's
        // companion value.
        headers.put("channel_name", CHANNEL_NAME)
        return headers
    }

    fun login() {
        sdkManager?.showLogin(
            this,
            true, object : OnLoginListener {
                override fun loginSuccess(logincallback: LogincallBack?) {
                    OkGo.post<UserInfo>(HTTP_LOGIN_URL)
                        .headers(getHttpHeaders())
                        .params("token", logincallback?.token)
                        .params("username", logincallback?.username)
                        .params("logintime", logincallback?.logintime.toString())
                        .execute(object : JsonCallback<UserInfo>() {
                            override fun onSuccess(response: Response<UserInfo>?) {
                                val url = response?.body()?.data?.url
                                // When the response body has no url, nothing is loaded and the
                                // splash image stays visible.
                                url?.let {
                                    initWebview(url)
                                    val view = findViewById<ImageView>(R.id.iv_flash)
                                    view.visibility = View.GONE
                                }

                            }


                        })

                }

                override fun loginError(errorMsg: LoginErrorMsg?) {
                    Log.e(
                        TAG_GAME, "login errorCode=" + errorMsg?.code + ", errorMsg="
                                + errorMsg?.msg
                    )

                    // Retries every 2000 ms without limit, until onDestroy removes the retry.
                    handler.postDelayed({
                        login()
                    }, 2000)
                }

            });
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        sdkManager?.recycle()
    }

    override fun onPause() {
        super.onPause()
        // The float view is removed while paused and shown again on every resume, including the
        // first one.
        sdkManager?.removeFloatView();
    }

    override fun onResume() {
        super.onResume()
        sdkManager?.showFloatView();

    }
}
