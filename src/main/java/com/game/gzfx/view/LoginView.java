/*
 * Drives the login screen. The constructor records the Activity and listener in statics shared
 * with LoginResultHandler, gathers device details into a new SdkSession and immediately starts the
 * platform login. A successful platform result comes back as a LoginTask, which posts the session
 * JSON to the game server off the main thread. On success it stores the account locally, publishes
 * the session to XyGameService, notifies the listener, starts the service and closes the Activity.
 */
package com.game.gzfx.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.game.gzfx.XyGameService;
import com.game.gzfx.cache.UserLoginStore;
import com.game.gzfx.domain.ApiResult;
import com.game.gzfx.domain.LoginErrorMsg;
import com.game.gzfx.domain.LogincallBack;
import com.game.gzfx.domain.OnLoginListener;
import com.game.gzfx.domain.SdkSession;
import com.game.gzfx.util.ApiClient;
import com.game.gzfx.util.JsonUtils;
import com.game.gzfx.util.Logger;
import com.game.gzfx.util.MResource;
import com.game.gzfx.util.NetworkImpl;
import com.huawei.android.hms.agent.HMSAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginView extends BaseView {
	
	 /**
	  * These are static so the result handler can report and finish the screen; a later LoginView
	  * replaces both values.
	  */
	 public static Activity activity;  
	static OnLoginListener loginListener;
	SdkSession userInfo;

	public LoginView(Activity activity,OnLoginListener listener) {
	LoginView.activity=activity;
	LoginView.loginListener= listener;
	inflater= (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	view  = inflater.inflate(MResource.getIdByName(activity, "layout", "xy_login_view"), null);
	 // This must run before login(), because the session it creates is what the result handler
	 // serialises.
	 this.collectDeviceInfo();
	login();
	}
	
	final void login() {
		HMSAgent.Game.login(new LoginResultHandler(this),1);
	}
	
	 private void collectDeviceInfo(){
	   	 userInfo=new SdkSession();
	   	TelephonyManager telephonyManager=(TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // From API 23, READ_PHONE_STATE is granted at run time. Without it, placeholder text
        // replaces the IMEI and phone number instead of calling the telephony methods.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
			if (ActivityCompat.checkSelfPermission(activity,
					Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				userInfo.imei = "无法获取用户IMEIL";
				userInfo.deviceDesc = "无手机||"+android.os.Build.MODEL+"||android"+android.os.Build.VERSION.RELEASE;
			} else {
		        	userInfo.imei = telephonyManager.getDeviceId();
		            userInfo.deviceDesc = telephonyManager.getLine1Number()+"||"+android.os.Build.MODEL+"||android"+android.os.Build.VERSION.RELEASE;
			}
		}else {
			userInfo.imei = telephonyManager.getDeviceId();
			userInfo.deviceDesc = telephonyManager.getLine1Number()+"||"+android.os.Build.MODEL+"||android"+android.os.Build.VERSION.RELEASE;
		}
		userInfo.gameToken=XyGameService.token;
	 }

	public void setClickListener(View.OnClickListener listener) {

	}

	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		// Without a network connection, a toast is shown and the click is ignored.
		if(!NetworkImpl.isNetWorkConneted(activity)){
			Toast.makeText(activity, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
			
			return;
		}

	}

	public class LoginTask extends AsyncTask<Void, Void, ApiResult> {
		
		private  boolean  isAuthorized;
		private org.json.JSONObject  params;
		
		public LoginTask(boolean isAuthorized , org.json.JSONObject  json) {
			this.isAuthorized=isAuthorized;
			this.params=json;
		
		}

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onLoginResult(result);
		}

		protected  ApiResult requestLogin(Void... voids) {
			
			
			// This runs on the background thread. The JSON was built from the session plus the
			// platform signature fields.
			return ApiClient.getInstance(activity).postLogin(params.toString());

		}

		protected  void onLoginResult(ApiResult result) {
			 LogincallBack callback=new LogincallBack();
			// Only code 1 counts as success; a null result and every other code take the error
			// branch.
			if (result != null && result.code == 1) {
				
				try {
					
					// In the reply's data, key a holds the username, b the password, c the token
					// and d the login time. Without a, the success steps are skipped.
					JSONObject json = new JSONObject(result.data);
					//{username, password, token, logintime}
					if(!JsonUtils.isNull(json, "a")){
						String username= json.getString("a");
						String password=JsonUtils.isNull(json, "b")?"":json.getString("b");
						userInfo.token=JsonUtils.isNull(json, "c")?"":json.getString("c");
						userInfo.username=username;
						userInfo.userId=username;
						// Deleting before saving keeps one row per username and replaces its
						// stored hash with one for the new password.
						if(!UserLoginStore.getInstance(activity).hasUser(username)){
							UserLoginStore.getInstance(activity).saveUser(username, password);
						}else{
							UserLoginStore.getInstance(activity).deleteUser(username);
							UserLoginStore.getInstance(activity).saveUser(username, password);
						}
						// These are published only after the account is stored, so loggedIn
						// becomes true together with a filled session.
						XyGameService.session=userInfo; 
						XyGameService.loggedIn=true;
						
						callback.logintime=JsonUtils.isNull(json, "d")?0:json.getLong("d");
						callback.token= JsonUtils.isNull(json, "c")?"":json.getString("c");
						callback.username=username;
						Logger.log("username = "+username );
						loginListener.loginSuccess(callback); 
				        Logger.log("msg:login_success");
				        Intent intent = new Intent(activity,XyGameService.class);//启动
			 		    intent.putExtra("login_success", "login_success");
	 		            activity.startService(intent);       
				        activity.finish();
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

			} else {
			
				// With no result, the code falls back to -1 and a fixed message for both the
				// listener and the toast.
				int code=result!=null?result.code:-1;
				String msg=result!=null?result.msg:"服务器内部错误，请您联系客服";
				LoginErrorMsg errorMsg=new LoginErrorMsg(code,msg);
				loginListener.loginError(errorMsg); 
				activity.finish();
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		}
		

	}

}
