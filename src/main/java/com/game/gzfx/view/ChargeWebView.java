/*
 * Shows a web payment page. The constructor reads the order details from the hosting Activity's
 * intent, inflates the payment layout and posts the order as a form body to the configured pay
 * address inside a WebView. The page can call back into the app through a script bridge carrying
 * the Activity and the amount. Header clicks go to whatever listener the host passes to
 * setClickListener.
 */
package com.game.gzfx.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.gzfx.XyGameService;
import com.game.gzfx.domain.ChargeInfo;
import com.game.gzfx.domain.CloseWindowJavaScriptInterface;
import com.game.gzfx.util.MResource;

import org.apache.http.util.EncodingUtils;

public class ChargeWebView extends BaseView {
	private WebView webView;
	
	Activity activity;
	
	 public static boolean isLoaded;
	 private StringBuffer params=new StringBuffer("");;
	 private Context context;
    private String productName;
    private int money;
   private String productDesc;
   private String roleId;
	private String serverId;
   private String callbackUrl;
   private String attach;
   private InputMethodManager inputMethodManager;
	 
	private TextView backView;  

	private ImageView gameIcon;
	private TextView titleView;
	 public String checkPayAction="checkpay";
	public ChargeWebView(FragmentActivity activity,ChargeInfo chargeInfo) {
		    inputMethodManager = (InputMethodManager)activity  
		    		   .getSystemService(Context.INPUT_METHOD_SERVICE); 
		    this.activity=activity;
		    Intent intent= activity.getIntent();
		    this.context=activity.getApplicationContext();
		    
		    // A missing money extra becomes 0. Missing string extras stay null, and StringBuffer
		    // appends them as the text null.
		    this.money = intent.getIntExtra("money",0);
		    this.roleId = intent.getStringExtra("roleid");
			this.serverId = intent.getStringExtra("serverid");
			this.productName = intent.getStringExtra("productname");
			this.productDesc = intent.getStringExtra("productdesc");
			this.callbackUrl = intent.getStringExtra("fcallbackurl");
			this.attach = intent.getStringExtra("attach");
			inflater= (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	     view  = inflater.inflate(MResource.getIdByName(context, "layout", "xy_charge_pay"), null);
	     
	     webView = view.findViewById(MResource.getIdByName(context, "id", "wv_charge_pay"));
	     
	    
		 gameIcon = view.findViewById(MResource.getIdByName(context, "id", "iv_ingame"));
		 backView= view.findViewById(MResource.getIdByName(context, "id", "tv_back"));
		 titleView= view.findViewById(MResource.getIdByName(context, "id", "tv_charge_title"));
		 	 
		 // Builds an ampersand-joined key=value body in a fixed order, such as
		 // money=6&username=... . The session, app id, token and device info are read from
		 // XyGameService statics, so they must be set before this view is created.
		 params.append("money=")
		      .append(money)
		      .append("&username=")
		      .append(XyGameService.session.username)
			  .append("&appid=")
			  .append(XyGameService.appId)
			  .append("&roleid=")
			  .append(roleId)
			  .append("&serverid=")
			  .append(serverId)
			  .append("&agentid=")
			  .append(XyGameService.token)
			  .append("&imeil=")
			  .append(XyGameService.deviceInfo.imei)
			  .append("&productname=")
			  .append(productName)
			  .append("&productdesc=")
			  .append(productDesc)
			  .append("&attach=")
			  .append(attach);
				
			webView.getSettings().setLoadsImagesAutomatically(true);  

			webView.getSettings().setAppCacheEnabled(false);  
		
			webView.getSettings().setDomStorageEnabled(true); //webView设置支持localStorage  
			// The bridge registered below can only be called from the page while JavaScript is
			// enabled.
			webView.getSettings().setJavaScriptEnabled(true);//设置支持javascript  
			CloseWindowJavaScriptInterface  closeWindowInterface = new CloseWindowJavaScriptInterface();
			closeWindowInterface.ctx = this.activity;  
			closeWindowInterface.money=money;
			// Scripts in the page reach this object under the name ttw_w. It is given the Activity
			// and the amount before registration, so both are available to calls from the page.
			webView.addJavascriptInterface(closeWindowInterface, "ttw_w");//允许自定义对象列表从JavaScript中可视。  
			
			webView.setWebViewClient(new ChargeWebViewClient(this)); 
			webView.setWebViewClient(new ChargePageWebViewClient(this)); 
			
			// Because this is a POST, the order parameters travel in the request body rather than
			// in the URL.
			webView.postUrl(XyGameService.payUrl, EncodingUtils.getBytes(params.toString(), "BASE64") );
	}

    
	

	/**
	 * One listener serves the back text, the title and the game icon, so it must tell them apart
	 * by the clicked view.
	 */
	public void setClickListener(View.OnClickListener listener){  
		backView.setOnClickListener(listener);
		titleView.setOnClickListener(listener);
		gameIcon.setOnClickListener(listener);
	}
	
	public View getView(){
		return view;
	}

	@Override  
	public void onClick(View v){
		 
	} 
	
}
