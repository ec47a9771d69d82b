/*
 * Receives the outcome of the platform game login started by LoginView. For an authenticated
 * player, the platform's signature fields are added to the session JSON, which is then sent to the
 * game server through LoginView.LoginTask. Any failure code is reported to the login listener, and
 * the login Activity is closed.
 */
package com.game.gzfx.view;

import android.util.Log;

import com.game.gzfx.domain.LoginErrorMsg;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;

import org.json.JSONException;
import org.json.JSONObject;

 class LoginResultHandler implements LoginHandler {
		final LoginView view;
		
		LoginResultHandler(LoginView view){
			this.view=view;
		}

		@Override
		public void onChange() {
		   // When a change is signalled, the whole login starts again with a new handler.
		   view.login();		  
		}

		@Override
		public void onResult(int resultCode, Object data) {
			handleResult(resultCode,(GameUserData) data);
		}
		public void handleResult(int retCode,GameUserData data){
			if(retCode==0&&data!=null){//用户登陆鉴权返回成功且服务器返回玩家的鉴权信息
				// Only a result flagged as authenticated (1) goes on to the server login.
				if(data.getIsAuth() == 1){
				JSONObject  json= view.userInfo.toJson();
				try {

					json.put("ts",data.getTs().toString().trim());
					json.put("playerid", data.getPlayerId().toString().trim());
					json.put("level", data.getPlayerLevel().toString().trim());
					json.put("sign", data.getGameAuthSign().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
				view.new LoginTask(false, json).execute();

			}
		
			}else{
				Log.i("mytest", "mytest=====华为login____失败"+retCode);
				String msg="登录失败-code:"+retCode;
				LoginErrorMsg errorMsg=new LoginErrorMsg(-1,msg);
				LoginView.loginListener.loginError(errorMsg); 
				LoginView.activity.finish();
			}
			
		}
		
	}
