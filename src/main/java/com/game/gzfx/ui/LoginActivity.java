/*
 * Shows the login view and passes it the static loginlistener. That listener must be assigned
 * before this activity is created, or the view gets whatever was set before.
 */
package com.game.gzfx.ui;

import android.app.Activity;
import android.os.Bundle;

import com.game.gzfx.domain.OnLoginListener;
import com.game.gzfx.view.LoginView;

/**
 * 登录界面
 */
public class LoginActivity extends Activity {
    public static OnLoginListener loginlistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new LoginView(this, loginlistener).getView());
    }
}
