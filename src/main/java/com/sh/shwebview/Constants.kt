/*
 * Package-level channel name, the login and referer endpoints, and the log tag used across the
 * app.
 */
package com.sh.shwebview

//渠道名称
const val CHANNEL_NAME = "王者之路"
//登陆接口
const val HTTP_LOGIN_URL = "https://login-api.game-platform.example/XunYouWangZheZhiLuAn/Login"
//referer连接
const val REFERER_URL = "https://portal.game-platform.example/mobile.php/?s=Game/open_game/game_id/"
const val TAG_GAME = "TAG_RXHJ"
