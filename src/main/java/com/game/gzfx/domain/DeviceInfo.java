/*
 * Device fields that ApiClient.request sends under the keys imei, phoneInfo and appInfo.
 */
package com.game.gzfx.domain;

/**
 * 设备信息
 */
public class DeviceInfo {
    public String imei;
    public String phoneInfo;
    public String appInfo;
}
