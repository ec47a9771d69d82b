/*
 * The success data that loginSuccess receives: username, token and login time.
 */
package com.game.gzfx.domain;

/**
 * 登录成功返回信息
 */
public class LogincallBack {
    public String username;
    public String token;
    public long logintime;
}
