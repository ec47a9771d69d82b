/*
 * Reads device identifiers from TelephonyManager and Settings and posts them as a form, with the
 * channel name, to the splash screen's device-info URL. The IMEI getters pick an API by SDK level,
 * and the server's reply is ignored.
 */
package com.sh.shwebview.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.sh.shwebview.SplashActivity

/**
 * 设备标识；READ_PHONE_STATE 在进入 WebActivity 前已获得
 */
@SuppressLint("MissingPermission", "HardwareIds")
object DeviceUtils {
    private fun phone(context: Context) = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * From API 26 the first slot's IMEI comes from getImei(0). Earlier releases use the
     * single-slot deviceId.
     */
    fun getImei1(context: Context): String? =
        if (Build.VERSION.SDK_INT >= 26) phone(context).getImei(0) else phone(context).deviceId

    /**
     * The second slot uses getImei(1) from API 26 and getDeviceId(1) on API 23 to 25. Below API 23
     * it returns null, because there is no slot-indexed call.
     */
    fun getImei2(context: Context): String? = when {
        Build.VERSION.SDK_INT >= 26 -> phone(context).getImei(1)
        Build.VERSION.SDK_INT >= 23 -> phone(context).getDeviceId(1)
        else -> null
    }

    /**
     * MEID is read only from API 26 on. Earlier releases return null.
     */
    fun getMeid(context: Context): String? = if (Build.VERSION.SDK_INT >= 26) phone(context).meid else null

    fun getAndroidID(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * 上报设备信息，与 SplashActivity.sendDeviceInfo 的表单相同
     */
    fun sendDeviceInfo(context: Context) {
        OkGo.post<String>(SplashActivity.SEND_DEVICE_INFO_URL)
            .params("imei", getImei1(context))
            .params("imei2", getImei2(context))
            .params("meid", getMeid(context))
            .params("androidid", getAndroidID(context))
            .params("channel_name", SplashActivity.CHANNEL_NAME)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                }
            })
    }
}
