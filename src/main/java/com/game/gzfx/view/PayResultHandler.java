/*
 * Turns the platform payment result into a callback to the game. A successful result is accepted
 * only if its signature verifies against the public key that the order request stored on the
 * HuaweiChargeView; the paid amount is then reported as success. Every other outcome is reported
 * as an error with code -2, and the charge Activity is closed in all cases.
 */
package com.game.gzfx.view;

import com.game.gzfx.domain.PaymentCallbackInfo;
import com.game.gzfx.domain.PaymentErrorMsg;
import com.game.gzfx.ui.ChargeActivity;
import com.game.gzfx.util.Logger;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.pay.PayResultInfo;

class PayResultHandler implements  PayHandler {
	
	final PayOrderTask task;
	
	PayResultHandler(PayOrderTask task){
		this.task=task;
	}

	@Override
	public void onResult(int retCode, Object obj) {
		handleResult(retCode, (PayResultInfo) obj);
	}
	
	
	public void handleResult(int retCode, PayResultInfo payResultInfo) {
		if(retCode == 0 && payResultInfo != null){

				
			 // Verification uses the key from the order reply, so a result whose signature does
			 // not match is treated as a failure even when retCode is 0.
			 boolean checkRst = PaySignUtil.checkSign(payResultInfo, task.owner.publicKey);

			 if(checkRst) {
				 PaymentCallbackInfo callbackInfo=new PaymentCallbackInfo();
				 callbackInfo.money=task.owner.money;
				 callbackInfo.msg="支付成功";
				 ChargeActivity.PaymentCallback.paymentSuccess(callbackInfo);
					task.owner.activity.finish();

			} else {
				Logger.log("test =1111===checkRst==" + checkRst);

				   PaymentErrorMsg errorMsg=new PaymentErrorMsg();
         		  errorMsg.code= -2;
         		  errorMsg.msg="支付失败";
         		  errorMsg.money=0;
            ChargeActivity.PaymentCallback.paymentError(errorMsg);
             task.owner.activity.finish();

			}
		} else if(retCode ==-1005
				|| retCode == 30002
				|| retCode == 30005){
			// These listed codes get the same error report as any other failure; only the log text
			// differs.
			Logger.log("test =pay111===onResult==" + retCode);
            PaymentErrorMsg errorMsg=new PaymentErrorMsg();
            errorMsg.code= -2;
            errorMsg.msg="支付失败";
            errorMsg.money=0;
            ChargeActivity.PaymentCallback.paymentError(errorMsg);
            task.owner.activity.finish();

		} else {
			Logger.log("test =pay===onResult==" + retCode);
            PaymentErrorMsg errorMsg=new PaymentErrorMsg();
            errorMsg.code= -2;
            errorMsg.msg="支付失败";
            errorMsg.money=0;
          ChargeActivity.PaymentCallback.paymentError(errorMsg);
           task.owner.activity.finish();

		}
	}
	
}
