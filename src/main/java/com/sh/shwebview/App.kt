/*
 * Initializes the HMS agent once, when the application process starts.
 */
package com.sh.shwebview

import android.app.Application

import com.huawei.android.hms.agent.HMSAgent

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        HMSAgent.init(this)
    }
}
