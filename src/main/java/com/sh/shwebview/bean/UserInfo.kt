/*
 * Gson target for the platform login reply. The game page URL is data.url, which is null if the
 * reply lacks it.
 */
package com.sh.shwebview.bean

/**
 * 平台登录接口的返回：data.url 为游戏页面地址
 */
class UserInfo {
    var data: Data? = null

    class Data {
        var url: String? = null
    }
}
