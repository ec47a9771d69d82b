/* Stand-in for Huawei HMS (not served by any registry here): see stubs/hms/com/huawei/android/hms/agent/HMSAgent.java. */
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
