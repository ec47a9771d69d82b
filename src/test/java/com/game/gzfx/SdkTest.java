/*
 * Robolectric tests of the SDK side. Getting XyGameManager starts the service, loads the config
 * and fetches the server configuration; a missing network or incomplete device info shows a toast;
 * the page's player info reaches both HMS and the SDK server. Further tests check how accounts are
 * stored and how the service behaves in the foreground. setUp starts Host's server and grants
 * permissions before every test. Asynchronous results are awaited with Host.until, and
 * GameServer.RECEIVED records request bodies by path.
 */
package com.game.gzfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.game.gzfx.cache.UserLoginStore;
import com.sh.shwebview.Host;
import com.sh.shwebview.JavaScriptInterface;
import com.sh.shwebview.R;
import com.sh.shwebview.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.allowPermissions();
    }

    @Test
    public void startingTheSdkLoadsTheServerConfig() {
        XyGameManager.getInstance(app);
        // Getting the manager must start XyGameService. appId comes from the properties file and
        // imei from the device.
        assertEquals(XyGameService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("10086", XyGameService.appId);
        assertEquals("860000000000001", XyGameService.deviceInfo.imei);
        // The server configuration arrives from a background request, so the test waits before
        // reading it.
        Host.until(() -> XyGameService.serverConfig != null);
        // Compares field a with the package||version form that AppUtils.getAppInfo builds.
        assertEquals("com.sh.shwebview||1.0", XyGameService.serverConfig.a);
        assertEquals(1, XyGameService.channels.length);
        assertEquals("https://pay.game-platform.example/pay", XyGameService.payUrl);
    }

    @Test
    public void aConfigCodeOtherThanOneShowsTheServersMessage() {
        // A null device id makes the device info incomplete. The server's message appears as a
        // toast, and no serverConfig is kept.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        XyGameManager.getInstance(app);
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("设备信息不完整", ShadowToast.getTextOfLatestToast());
        assertNull(XyGameService.serverConfig);
    }

    @Test
    public void withNoNetworkTheSdkShowsTheNetworkToast() {
        // With no active network the toast is already there when getInstance returns, so nothing
        // needs to be awaited.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        XyGameManager.getInstance(app);
        assertEquals("网络连接错误，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePagesPlayerInfoGoesToHmsAndToTheSdkServer() {
        WebActivity web = Host.signIn().get();
        JavaScriptInterface custom = (JavaScriptInterface) shadowOf((WebView) web.findViewById(R.id.wv))
                .getJavascriptInterface("custom");
        // Acts as the page calling custom.getUserInfo with area, role name and rank.
        custom.getUserInfo("s1", "勇者", "12");
        // The HMS agent logs the saved player info, and the test checks the last entry under that
        // tag.
        assertEquals("Game.savePlayerInfo: area=s1 role=勇者 rank=12",
                ShadowLog.getLogsForTag("HMSAgent").get(ShadowLog.getLogsForTag("HMSAgent").size() - 1).msg);
        Host.until(() -> GameServer.RECEIVED.containsKey("/sdk/extend"));
        // The same values reach the SDK server renamed to service, role and grade, wrapped with
        // type 1.
        assertEquals("{\"type\":1,\"data\":{\"service\":\"s1\",\"role\":\"勇者\",\"grade\":\"12\"}}",
                GameServer.RECEIVED.get("/sdk/extend"));
    }

    @Test
    public void aSecondSignInReplacesTheSavedAccountAndNoPasswordIsKeptInPlainText() throws Exception {
        // Signs in twice, with a server restart in between, then saves a second account directly
        // through UserLoginStore.
        Host.signIn();
        Host.start();
        Host.signIn();
        UserLoginStore.getInstance(app).saveUser("p1", "secret12");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("userlogin.db").getPath(), null, 0);
        // Exactly one row for the signed-in account shows that the second sign-in replaced the
        // saved account instead of adding a duplicate.
        Cursor rows = db.rawQuery("select count(*) from userlogin where username=?", new String[] {"hw900086000001"});
        rows.moveToFirst();
        assertEquals(1, rows.getInt(0));
        rows.close();
        rows = db.rawQuery("select password from userlogin where username=?", new String[] {"p1"});
        rows.moveToFirst();
        // The stored password must not contain the plain password text.
        assertFalse(rows.getString(0).contains("secret12"));
        rows.close();
        db.close();
        assertTrue(UserLoginStore.getInstance(app).hasUser("hw900086000001"));
    }

    @Test
    public void theServicePostsItsForegroundNoticeAndIsSticky() {
        XyGameService service = Robolectric.buildService(XyGameService.class).create().get();
        // onStartCommand with a null intent must return START_STICKY, and creating the service
        // must post a foreground notification.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}
