package com.sh.shwebview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.game.gzfx.XyGameManager;
import com.game.gzfx.XyGameService;
import com.game.gzfx.cache.UserLoginStore;
import com.huawei.android.hms.agent.HMSAgent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.server.GameServer;

/** The host's part in tests and the example: the device, the server, the player's taps, starting activities. */
public final class Host {

    /** Starts the stand-in server and gives the app a fresh process: the SDK's statics cleared, a phone with ids. */
    public static void start() throws Exception {
        // start() returns at once if the server is already running, so every test shares one
        // server. The two maps are cleared so that one test's recorded requests and replacement
        // replies do not leak into the next.
        GameServer.start();
        GameServer.RECEIVED.clear();
        GameServer.REPLIES.clear();
        // These statics are set through reflection, since setStatic can reach a declared field
        // whatever its access.
        setStatic(XyGameManager.class, "instance", null);
        setStatic(XyGameManager.class, "acontext", null);
        setStatic(UserLoginStore.class, "instance", null);
        XyGameService.session = null;
        XyGameService.loggedIn = false;
        XyGameService.serverConfig = null;
        XyGameService.flag = 1;
        // Undoes any answer that an earlier test set on the HMS stub: code 0 signs the local
        // player in, and -1 with no result leaves every payment unpaid.
        HMSAgent.Game.answerLogin(0);
        HMSAgent.Pay.answerPay(-1, null);
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000000000001");
        shadowOf(phone).setImei(0, "860000000000001");
        shadowOf(phone).setImei(1, "860000000000002");
    }

    /** The player allows the splash's permissions. */
    public static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the main looper until the condition holds, while replies and background tasks come in. */
    public static void until(BooleanSupplier condition) {
        // A 20-second wall-clock limit. At 10 ms a turn, a condition that never holds fails after
        // about 2000 turns of idling the looper.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle() runs what okhttp's threads have posted to the main looper, and the sleep
            // gives those threads time to finish their calls.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting the loop keep waiting.
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the app asked for last, which must be of the given type. */
    public static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        // Each call takes the intent off Robolectric's queue, so a later call sees only later
        // starts. If nothing was started, intent is null and the next line throws a
        // NullPointerException rather than failing the assertion.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, using the app's
        // own intent so its extras reach the activity.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the game and signs in until the game page is loaded. */
    public static ActivityController<WebActivity> signIn() {
        // Granted before the activity is built, since setup() runs the activity's whole start-up
        // at once.
        allowPermissions();
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class).setup();
        // This checks that WebActivity's start-up launched LoginActivity and then runs it. The
        // loop that follows waits for the replies that end in the WebView loading a URL.
        startNext(com.game.gzfx.ui.LoginActivity.class);
        until(() -> pageUrl(web.get()) != null);
        return web;
    }

    public static String pageUrl(WebActivity web) {
        // Robolectric's WebView shadow keeps the last URL passed to loadUrl. It gives null until
        // the page is loaded, which is what signIn waits on.
        return shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    /**
     * getDeclaredField sees only fields declared on the given class itself and throws
     * NoSuchFieldException for any other name. The null target works because the field is static.
     */
    static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
