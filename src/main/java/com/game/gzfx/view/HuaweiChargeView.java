/*
 * Holds the data for one native payment. The constructor copies the order details from the hosting
 * Activity's intent and immediately starts a PayOrderTask. That task fills requestId, sign,
 * publicKey, applicationId and merchantId from the server's order reply, then combines buildPayReq
 * with these fields to launch the payment. The result handler later reads publicKey and money from
 * here, which is why the fields are package-private.
 */
package com.game.gzfx.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.game.gzfx.domain.ChargeInfo;
import com.game.gzfx.util.MResource;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HuaweiChargeView extends BaseView {
	
	Activity activity;
	
	String  requestId;
	String  applicationId;
	String  merchantId;
	String  sign;
	String  publicKey;
	 Context context;
	String productName;
   int money;
  String  productDesc;
    String  roleId;
	 String  serverId;
     private String callbackUrl;
     String  attach;
   private InputMethodManager inputMethodManager;
	 
	public HuaweiChargeView(FragmentActivity activity,ChargeInfo chargeInfo) {

		inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
	    this.activity = activity;
	    Intent intent= activity.getIntent();

	    this.context = activity.getApplicationContext();
	    
	    this.money = intent.getIntExtra("money",0);
	    this.roleId = intent.getStringExtra("roleid");
		this.serverId = intent.getStringExtra("serverid");
		this.productName = intent.getStringExtra("productname");
		this.productDesc = intent.getStringExtra("productdesc");
			this.callbackUrl = intent.getStringExtra("fcallbackurl");
		this.attach = intent.getStringExtra("attach");
		inflater= (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
     view  = inflater.inflate(MResource.getIdByName(context, "layout", "xy_login_view"), null);

		// This starts last so that every intent field the task reads is already set.
		new  PayOrderTask(this).execute();
		
	}
	
	 PayReq buildPayReq(float priceValue) {
		PayReq payReq = new PayReq();
			payReq.productName =productName;
			payReq.productDesc = productDesc;
			// The amount is rendered with two decimals, so a price of 6 becomes 6.00.
			payReq.amount = String.format("%.2f",priceValue);
			payReq.currency = "CNY";
			payReq.sdkChannel = 3;
			payReq.urlVer = "2";
			payReq.merchantName = "示例商户";
			payReq.serviceCatalog = "X6";
			// The caller's attach string is passed through unchanged in the reserved field.
			payReq.extReserved=attach;
			return payReq;
		}
	
	
	public View getView() {
		return view;
	}



	@Override
	public void onClick(View v) {
		
	}
	
}
