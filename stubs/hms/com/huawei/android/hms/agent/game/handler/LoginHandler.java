/* Stand-in for Huawei HMS (not served by any registry here): see stubs/hms/com/huawei/android/hms/agent/HMSAgent.java. */
package com.huawei.android.hms.agent.game.handler;

public interface LoginHandler {
    void onResult(int retCode, Object userData);

    void onChange();
}
