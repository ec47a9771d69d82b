/*
 * Requests a payment order from the game server and, if it is accepted, launches the platform
 * payment. doInBackground posts the order details, copies the returned signing data into the
 * owning HuaweiChargeView and returns an ApiResult. onPostExecute then builds the PayReq from the
 * owner and hands it to the platform with a PayResultHandler. Failures are reported through
 * ChargeActivity.PaymentCallback with code -2, and the charge Activity is closed.
 */
package com.game.gzfx.view;

import android.os.AsyncTask;

import com.game.gzfx.XyGameService;
import com.game.gzfx.domain.ApiResult;
import com.game.gzfx.domain.PaymentErrorMsg;
import com.game.gzfx.ui.ChargeActivity;
import com.game.gzfx.util.ApiClient;
import com.game.gzfx.util.JsonUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

 class PayOrderTask extends  AsyncTask<Void  , Void, ApiResult> {
	
	final  HuaweiChargeView owner;
	
	
	
	PayOrderTask(HuaweiChargeView hwView){
		this.owner=hwView;
	}

	@Override
	protected ApiResult doInBackground(Void... params) {
		return requestOrder(params);
	}
	
	
	
	@Override
	protected void onPostExecute(ApiResult result) {
		// A null result means an exception branch has already reported the error and closed the
		// Activity, so nothing more is done.
		if (result != null) {
			onOrderResult(result);
		}
	}






	protected ApiResult requestOrder(Void... voids){
		ApiResult  result = new ApiResult();
		JSONObject json = new JSONObject();
		   try {	   
				
				 
				 // The single-letter keys are the order request's field names. The session must
				 // exist, because a null session lands in the NullPointerException branch below.
				 json.put("b", owner.money);
				 json.put("c", XyGameService.session.username);
				 json.put("d", owner.roleId);
				 json.put("e", owner.serverId);
				 json.put("h", XyGameService.session.imei);
				 json.put("j", XyGameService.appId);
				 json.put("k", XyGameService.token);
				 json.put("l", owner.productName);
				 json.put("s", owner.productDesc);
				 json.put("n", owner.attach);
				 String  res =  ApiClient.getInstance(owner.context).postOrder(json.toString());
				 // A null or empty reply becomes code -1 with a connection message, which
				 // onOrderResult reports as a failure.
				 if(res!=null&&!"".equals(res)){
			    	
	
			        JSONObject jsonObj = new JSONObject(res);
				 String code =jsonObj.getString("code");
				 result.code = JsonUtils.isNull(jsonObj, "code")?0:jsonObj.getInt("code");
				 result.msg =  JsonUtils.isNull(jsonObj,"msg")?"":jsonObj.getString("msg");
				 // Signing data is copied only when the code is 1; fields absent from data are
				 // stored as empty strings.
				 if(code!=null&&"1".equals(code)){
				    	if(!JsonUtils.isNull(jsonObj, "data")){	    		
				    		 json = new JSONObject(jsonObj.getString("data"));
				    		 owner.requestId  =  JsonUtils.isNull(json, "a")?"":json.getString("a");
				    		 owner.sign  =  JsonUtils.isNull(json, "b")?"":json.getString("b");
				    		 owner.publicKey  =  JsonUtils.isNull(json, "d")?"":json.getString("d");
				    		 owner.applicationId  =  JsonUtils.isNull(json, "e")?"":json.getString("e");
				    		 owner.merchantId  =  JsonUtils.isNull(json,"f")?"":json.getString("f");
				    	}
				   }
			}else{
				result.code=-1;
				result.msg="连接服务异常";
			}
		   }  catch (JSONException e) {
                   e.printStackTrace();
                    PaymentErrorMsg errorMsg=new PaymentErrorMsg();
               		errorMsg.code= -2;
               		errorMsg.msg="获取订单错误";
               		errorMsg.money=0;
               		ChargeActivity.PaymentCallback.paymentError(errorMsg);
                   owner.activity.finish();
                   return null;
            }catch (NullPointerException e){
               e.printStackTrace();
               PaymentErrorMsg errorMsg=new PaymentErrorMsg();
           	  errorMsg.code= -2;
           	  errorMsg.msg="获取订单错误";
           	  errorMsg.money=0;
              ChargeActivity.PaymentCallback.paymentError(errorMsg);
               owner.activity.finish();
               return null;
           }
		   return  result;
   }
   
   
	protected   void onOrderResult(ApiResult result){
		if(result.code==1){
			
			// money is widened to float for the amount, so 30 becomes 30.00. The server's request
			// id, merchant id, application id and sign complete the request.
			PayReq req = owner.buildPayReq(owner.money);
			req.requestId =  owner.requestId;
			req.merchantId = owner.merchantId;
			req.applicationID = owner.applicationId;	
			req.sign = owner.sign;
			HMSAgent.Pay.pay(req, new PayResultHandler(this));
		}else{
			   PaymentErrorMsg errorMsg=new PaymentErrorMsg();
          	  errorMsg.code= -2;
          	  errorMsg.msg="请求错误";
          	  errorMsg.money=0;
             ChargeActivity.PaymentCallback.paymentError(errorMsg);
              owner.activity.finish();
		}
	}
	
}
