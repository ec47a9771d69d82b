/* Stand-in for Huawei HMS (not served by any registry here): see stubs/hms/com/huawei/android/hms/agent/HMSAgent.java. */
package com.huawei.android.hms.agent.pay.handler;

public interface PayHandler {
    void onResult(int retCode, Object payResult);
}
