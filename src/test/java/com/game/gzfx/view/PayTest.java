/*
 * Robolectric tests of payment. The page's custom.getPayInfo makes the app open ChargeActivity.
 * With flag 1 that screen goes through HMS pay; with any other flag it posts an order form to the
 * pay web page. setUp signs in, so every test starts with a loaded game page. The pay helper
 * installs a listener that writes each outcome into results as text, then waits for the pay screen
 * to finish. HMSAgent.Pay.answerPay and GameServer.REPLIES script the HMS answer and the server
 * reply.
 */
package com.game.gzfx.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.game.gzfx.XyGameManager;
import com.game.gzfx.XyGameService;
import com.game.gzfx.domain.CloseWindowJavaScriptInterface;
import com.game.gzfx.domain.OnPaymentListener;
import com.game.gzfx.domain.PaymentCallbackInfo;
import com.game.gzfx.domain.PaymentErrorMsg;
import com.game.gzfx.ui.ChargeActivity;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.sh.shwebview.Host;
import com.sh.shwebview.JavaScriptInterface;
import com.sh.shwebview.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Collects payment callbacks as text such as "error -2" followed by the message, so a single
     * assertEquals checks both code and message.
     */
    private final StringBuilder results = new StringBuilder();
    private WebActivity web;

    @Before
    public void setUp() throws Exception {
        Host.start();
        web = Host.signIn().get();
    }

    /** The game page's "custom" object. */
    private JavaScriptInterface custom() {
        // Finds the "custom" interface registered on the game page's WebView.
        return (JavaScriptInterface) shadowOf((WebView) web.findViewById(com.sh.shwebview.R.id.wv)).getJavascriptInterface("custom");
    }

    /** The page's custom.getPayInfo, then the pay screen as the app asks for it, with this test's listener. */
    private ChargeActivity pay(String amount) {
        custom().getPayInfo(amount, "元宝", "s1", "r1", "attach");
        // The listener is a static field on ChargeActivity, so it must be set before that activity
        // is built to receive this payment's result.
        ChargeActivity.PaymentCallback = new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                results.append("success ").append(info.money).append(' ').append(info.msg);
            }

            @Override
            public void paymentError(PaymentErrorMsg error) {
                results.append("error ").append(error.code).append(' ').append(error.msg);
            }
        };
        // Builds the pay screen the app asked for, then waits until it finishes itself.
        ChargeActivity charge = Host.startNext(ChargeActivity.class).get();
        Host.until(charge::isFinishing);
        return charge;
    }

    @Test
    public void hmsAnswersUnpaidAndThePayScreenReportsAnError() {
        pay("6");
        // The order body sent to the server must contain "b":6 for a pay request of 6.
        assertTrue(GameServer.RECEIVED.get("/sdk/order").contains("\"b\":6"));
        // With no paid answer scripted, the listener gets error code -2.
        assertEquals("error -2 支付失败", results.toString());
    }

    @Test
    public void aPaidResultSignedWithTheOrdersKeyIsASuccessAndAForgedOneIsNot() throws Exception {
        // A paid result whose sign GameServer computes over PaySignUtil's sign data, so it matches
        // the order's key.
        PayResultInfo paid = new PayResultInfo();
        paid.orderID = "HW1";
        paid.amount = "6.00";
        paid.time = "20261216";
        paid.sign = GameServer.sign(PaySignUtil.getSignData(paid));
        HMSAgent.Pay.answerPay(0, paid);
        pay("6");
        assertEquals("success 6 支付成功", results.toString());

        results.setLength(0);
        // Changing the amount after signing leaves the sign stale, so the same result is now
        // reported as an error.
        paid.amount = "600.00";
        pay("6");
        assertEquals("error -2 支付失败", results.toString());
    }

    @Test
    public void anOrderReplyWithoutACodeIsReportedOnce() {
        // Scripts an order reply that has a msg but no code.
        GameServer.REPLIES.put("/sdk/order", "{\"msg\":\"busy\"}");
        pay("6");
        // Waits for AsyncTask work to finish and runs pending main-thread messages, so a second,
        // late report would already be in results when checked.
        Host.until(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        ShadowLooper.idleMainLooper();
        assertEquals("error -2 获取订单错误", results.toString());
    }

    @Test
    public void payNeedsTheNetworkASignInAndANumericAmount() {
        XyGameManager sdk = XyGameManager.getInstance(web);
        // "6a" is not a number, so the amount toast is shown.
        sdk.showPay(web, "r1", "6a", "s1", "元宝", "元宝", "", null);
        assertEquals("请输入金额,金额为数字", ShadowToast.getTextOfLatestToast());
        // The next two calls also show that the network check comes before the sign-in check. The
        // last call still has loggedIn false, yet it shows the network toast.
        XyGameService.loggedIn = false;
        sdk.showPay(web, "r1", "6", "s1", "元宝", "元宝", "", null);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        ConnectivityManager network = (ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        sdk.showPay(web, "r1", "6", "s1", "元宝", "元宝", "", null);
        assertEquals("网络连接错误，请检查网络", ShadowToast.getTextOfLatestToast());
        // None of the rejected calls started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void otherwiseThePayPageGetsTheOrderFormAndItsCloseControlsEndIt() {
        // Any flag other than 1 selects the web pay page.
        XyGameService.flag = 0;
        ChargeActivity charge = openPayPage();
        // PostingWebViewShadow keeps what the page passed to postUrl.
        PostingWebViewShadow page = Shadow.extract(charge.findViewById(com.sh.shwebview.R.id.wv_charge_pay));
        assertEquals("https://pay.game-platform.example/pay", page.postedUrl);
        // The form is URL-encoded with money first, followed by username, appid and roleid.
        assertTrue(page.postedData, page.postedData.startsWith("money=6&username=hw900086000001&appid=10086&roleid=r1"));
        // The pay page uses ChargePageWebViewClient, which sets ChargeWebView.isLoaded when a page
        // finishes.
        assertTrue(page.getWebViewClient() instanceof ChargePageWebViewClient);
        // The back control finishes the pay screen.
        charge.findViewById(com.sh.shwebview.R.id.tv_back).performClick();
        assertTrue(charge.isFinishing());

        // Opens a fresh pay screen, which this time is closed from the page through the ttw_w
        // object's closeWindow.
        charge = openPayPage();
        ((CloseWindowJavaScriptInterface) Shadow.<PostingWebViewShadow>extract(
                charge.findViewById(com.sh.shwebview.R.id.wv_charge_pay)).getJavascriptInterface("ttw_w")).closeWindow();
        assertTrue(charge.isFinishing());
    }

    private ChargeActivity openPayPage() {
        custom().getPayInfo("6", "元宝", "s1", "r1", "attach");
        return Host.startNext(ChargeActivity.class).get();
    }
}
