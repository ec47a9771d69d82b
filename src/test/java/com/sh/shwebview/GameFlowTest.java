/*
 * Robolectric tests of the shell's game flow. WebActivity starts the SDK service and
 * LoginActivity, login goes through HMS and then the SDK server, and the platform URL loads into
 * the WebView with the custom interface. Other tests cover an HMS failure with a timed retry, an
 * unreachable server, a reply without a URL, the float window across pause and resume, the exit
 * dialog, and the session upload when leaving. setUp only starts Host, so tests that need
 * permissions grant them themselves. Host.signIn runs the whole sign-in up to a loaded page.
 */
package com.sh.shwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.game.gzfx.XyGameService;
import com.game.gzfx.cache.UserLoginStore;
import com.game.gzfx.domain.LogincallBack;
import com.game.gzfx.ui.LoginActivity;
import com.huawei.android.hms.agent.HMSAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void theShellStartsTheSdkAndSignsInThroughHmsAndTheSdkServer() {
        Host.allowPermissions();
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // The splash image stays visible until a page loads.
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_flash).getVisibility());
        // Nothing touches the float window before sign-in.
        assertTrue(ShadowLog.getLogsForTag("HMSAgent").stream().noneMatch(log -> log.msg.contains("FloatWindow")));
        // Creating WebActivity starts XyGameService.
        assertEquals(XyGameService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        LoginActivity login = Host.startNext(LoginActivity.class).get();
        // Both conditions are reached off the test thread: LoginActivity finishing, and the device
        // info arriving at /Android/info.
        Host.until(() -> login.isFinishing() && GameServer.RECEIVED.containsKey("/Android/info"));

        assertTrue(GameServer.RECEIVED.get("/Android/info").contains("imei=860000000000001"));
        assertEquals("https://pay.game-platform.example/pay", XyGameService.payUrl);
        assertTrue(XyGameService.loggedIn);
        assertEquals("hw900086000001", XyGameService.session.username);
        // The account is saved locally after sign-in.
        assertTrue(UserLoginStore.getInstance(web).hasUser("hw900086000001"));
    }

    @Test
    public void aSignedInPlayerGetsTheGamePageWithTheCustomInterface() {
        WebActivity web = Host.signIn().get();
        // The page URL carries the username and ends with the session token from the SDK server.
        assertTrue(Host.pageUrl(web).startsWith("https://game.game-platform.example/play?username=hw900086000001&token="));
        assertTrue(Host.pageUrl(web).endsWith(XyGameService.session.token));
        assertNotNull(shadowOf((WebView) web.findViewById(R.id.wv)).getJavascriptInterface("custom"));
        // The splash image is hidden once the page is up.
        assertEquals(View.GONE, web.findViewById(R.id.iv_flash).getVisibility());
    }

    @Test
    public void anHmsFailureEndsTheLoginAndTheShellTriesAgainAfterTwoSecondsUntilItCloses() {
        // Scripts HMS to fail the next login with a failure code.
        HMSAgent.Game.answerLogin(7);
        Host.allowPermissions();
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class).setup();
        LoginActivity login = Host.startNext(LoginActivity.class).get();
        assertTrue(login.isFinishing());
        assertFalse(XyGameService.loggedIn);

        // Two seconds later the shell starts LoginActivity again. Taking that start here leaves
        // the queue empty for the final check.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Host.startNext(LoginActivity.class);
        // Destroying WebActivity must cancel the pending retry, so the next two seconds start
        // nothing.
        web.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnreachableSdkServerEndsTheLoginWithItsMessage() {
        Host.allowPermissions();
        Robolectric.buildActivity(WebActivity.class).setup();
        // Changes serverUrl after WebActivity is set up, so the login requests resolve to a path
        // the server does not answer.
        XyGameService.serverUrl = "https://sdk.game-platform.example/gone/init";
        LoginActivity login = Host.startNext(LoginActivity.class).get();
        Host.until(login::isFinishing);
        // A failed login request shows the server-error toast and leaves the player signed out.
        assertEquals("服务器内部错误，请您联系客服", ShadowToast.getTextOfLatestToast());
        assertFalse(XyGameService.loggedIn);
    }

    @Test
    public void withNoUrlFromThePlatformTheSplashStays() {
        Host.allowPermissions();
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // Calls loginSuccess directly with a token the SDK server never issued, bypassing the real
        // login.
        LogincallBack stale = new LogincallBack();
        stale.username = "hw900086000001";
        stale.token = "a token that the SDK server never gave";
        LoginActivity.loginlistener.loginSuccess(stale);
        // Waits for the platform login request, then 500 ms more for any page load that might
        // follow.
        Host.until(() -> GameServer.RECEIVED.containsKey("/XunYouWangZheZhiLuAn/Login"));
        long end = System.currentTimeMillis() + 500;
        Host.until(() -> System.currentTimeMillis() > end);
        // With no data.url in the reply, no page loads and the splash stays visible.
        assertNull(Host.pageUrl(web));
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_flash).getVisibility());
    }

    @Test
    public void theFloatWindowFollowsPauseAndResumeOnceSignedIn() {
        ActivityController<WebActivity> web = Host.signIn();
        // Clears earlier logs so that entries 0 and 1 come from the pause and the resume.
        ShadowLog.clear();
        web.pause();
        web.resume();
        // Pause hides the float window and resume shows it, in that order.
        assertEquals("Game.hideFloatWindow", ShadowLog.getLogsForTag("HMSAgent").get(0).msg);
        assertEquals("Game.showFloatWindow", ShadowLog.getLogsForTag("HMSAgent").get(1).msg);
    }

    @Test
    public void backAsksBeforeLeavingAndNotNowKeepsTheGame() {
        WebActivity web = Host.signIn().get();
        web.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        // The neutral button keeps the game: the dialog closes and the activity does not finish.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the dismissal posted to the main looper before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(web.isFinishing());
    }

    @Test
    public void leavingTheGameUploadsTheSessionAndStopsTheService() {
        ActivityController<WebActivity> web = Host.signIn();
        // Destroying WebActivity uploads the session, signs out and stops XyGameService.
        web.pause().stop().destroy();
        Host.until(() -> !XyGameService.loggedIn);
        // The upload body includes the signed-in username.
        assertTrue(GameServer.RECEIVED.get("/sdk/upload").contains("hw900086000001"));
        assertEquals(XyGameService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
