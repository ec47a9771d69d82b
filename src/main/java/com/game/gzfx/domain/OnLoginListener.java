/*
 * Receives a login outcome: loginSuccess gets a LogincallBack, and loginError gets a
 * LoginErrorMsg.
 */
package com.game.gzfx.domain;

/**
 * 登录回调接口
 */
public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallback);

    void loginError(LoginErrorMsg errorMsg);
}
