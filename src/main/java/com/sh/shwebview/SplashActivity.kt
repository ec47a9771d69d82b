/*
 * Launch screen that only lets the user in once storage, phone-state and coarse-location
 * permissions are held. onCreate hides the navigation bar and checks the permissions; when all are
 * held, it opens WebActivity and finishes itself. Otherwise EasyPermissions asks for them, and
 * system results come back through onRequestPermissionsResult. The AfterPermissionGranted
 * annotation then reruns the check once everything is granted. A permanent denial leads to the app
 * settings screen, and returning from it triggers the check again.
 */
package com.sh.shwebview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.sh.shwebview.utils.DeviceUtils
import com.sh.shwebview.utils.hideSystemNavigationBar

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class SplashActivity : Activity(), EasyPermissions.PermissionCallbacks {
    private var countDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        hideSystemNavigationBar(window)
        requiresPermissions()

    }

    /**
     * 权限申请
     */
    @AfterPermissionGranted(REQUEST_PHONE_STORAGE_CODE)
    private fun requiresPermissions() {
        // All three must be granted; holding only some of them still triggers a request for the
        // whole array.
        val permissionPhoneStorage = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (EasyPermissions.hasPermissions(this, *permissionPhoneStorage)) {
            //已获得权限，进入主页面
            startMainActivity()

        } else {
            // The request code links the result to the AfterPermissionGranted annotation, so a
            // full grant re-enters requiresPermissions.
            EasyPermissions.requestPermissions(
                this,
                RATIONALE,
                REQUEST_PHONE_STORAGE_CODE,
                *permissionPhoneStorage
            )
        }
    }

    private fun sendDeviceInfo() {
        OkGo.post<String>(SEND_DEVICE_INFO_URL)
            .params("imei", DeviceUtils.getImei1(this))
            .params("imei2", DeviceUtils.getImei2(this))
            .params("meid", DeviceUtils.getMeid(this))
            .params("androidid", DeviceUtils.getAndroidID(this))
            .params("channel_name", CHANNEL_NAME)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                }
            })
    }

    /**
     * 页面跳转一个有WebView的Activity
     */
    private fun startMainActivity() {
        startActivity(Intent(this, WebActivity::class.java))
        // Finishing removes the splash from the back stack, so pressing back in WebActivity cannot
        // return here.
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding EasyPermissions never receives the result, so neither the
        // callbacks nor the annotated rerun would fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the app settings screen, where the permissions may have been granted.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            requiresPermissions()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A plain denial leaves the splash showing with no further prompt; only a permanent denial
        // opens settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    companion object {
        const val CHANNEL_NAME = ""
        const val SEND_DEVICE_INFO_URL = "https://api.game-platform.example/Android/info"
        const val REQUEST_PHONE_STORAGE_CODE = 1
        const val RATIONALE = "为了能够正常体验游戏，请允许获取存储权限和读取手机状态权限"
    }
}
