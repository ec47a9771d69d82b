/*
 * Shows the payment screen and picks the view from the shared XyGameService.flag. A value of 1
 * shows HuaweiChargeView, and any other value shows a ChargeWebView whose click listener finishes
 * this activity. PaymentCallback is static, so callers must assign it before this activity is
 * created if the screen is to report to them.
 */
package com.game.gzfx.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.game.gzfx.XyGameService;
import com.game.gzfx.domain.ChargeInfo;
import com.game.gzfx.domain.OnPaymentListener;
import com.game.gzfx.view.ChargeWebView;
import com.game.gzfx.view.HuaweiChargeView;

/**
 * 充值界面：flag 为 1 时走华为支付，否则打开充值网页
 */
public class ChargeActivity extends FragmentActivity {
    public static OnPaymentListener PaymentCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (XyGameService.flag == 1) {
            setContentView(new HuaweiChargeView(this, new ChargeInfo()).getView());
        } else {
            ChargeWebView chargeView = new ChargeWebView(this, new ChargeInfo());
            chargeView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setContentView(chargeView.getView());
        }
    }
}
