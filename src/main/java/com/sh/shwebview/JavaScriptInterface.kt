/*
 * Bridge object whose annotated methods the hosted page calls from JavaScript. One method starts a
 * payment and the other reports role data to the game SDK.
 */
package com.sh.shwebview

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.Log
import android.webkit.JavascriptInterface

import com.game.gzfx.XyGameManager
import com.game.gzfx.domain.OnPaymentListener
import com.game.gzfx.domain.PaymentCallbackInfo
import com.game.gzfx.domain.PaymentErrorMsg

import org.json.JSONObject

class JavaScriptInterface(private val context: Context) {
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @JavascriptInterface
    fun getPayInfo(amount: String, productName: String, server_id: String, role_id: String, attach: String) {
        // productName is passed twice to showPay. A successful payment is ignored, and failures
        // are only logged.
        XyGameManager.getInstance(context).showPay(context,role_id,amount,server_id,productName,productName,attach,
            object : OnPaymentListener {
                override fun paymentError(error: PaymentErrorMsg?) {
                    Log.e("pay error", "errorCode=" + error?.code + ", errorMsg=" + error?.msg)

                }

                override fun paymentSuccess(info: PaymentCallbackInfo?) {
                }

            })

    }


    @JavascriptInterface
    fun getUserInfo(service_name: String,role_name: String,level: String) {
        // Builds the extension data from the page's arguments under the keys service, role and
        // grade, then submits it with type 1.
        val jsonObject = JSONObject()
        jsonObject.put("service", service_name)
        jsonObject.put("role", role_name)
        jsonObject.put("grade", level)
        XyGameManager.getInstance(context).submitExtendData(1,jsonObject)

    }
}
