/*
 * Runs one app launch under Robolectric and prints each step the app takes: SplashActivity asks
 * for permissions, hands off to WebActivity once they are granted, WebActivity starts
 * LoginActivity, and the game page loads after sign-in. Host plays the device and player side. It
 * starts the server the app talks to, grants permissions, builds the activity the app asked to
 * start next, and polls until a condition holds. The steps must run in this order, because each
 * Host.startNext takes the next activity start the app queued.
 */
package com.sh.shwebview;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.game.gzfx.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app from its launcher activity under Robolectric, the host here, with the stand-in server,
 * and prints what the app did. The host's part only: a phone, the player allowing the permissions, and
 * starting the activities that the app asks for. Run: mvn -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        Host.start();
        // setup() takes SplashActivity through create, start and resume, and it makes its
        // permission request along the way.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(splash).getLastRequestedPermission();
        System.out.println("App: SplashActivity asks for " + String.join(", ", ask.requestedPermissions));
        // Takes off any activity start queued so far, so the next Host.startNext gets a start
        // issued after the permissions are answered.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Host.allowPermissions();
        // Gives one PERMISSION_GRANTED for each requested permission, at the same index as
        // requestedPermissions, as onRequestPermissionsResult expects.
        int[] allowed = new int[ask.requestedPermissions.length];
        java.util.Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, allowed);

        WebActivity web = Host.startNext(WebActivity.class).get();
        System.out.println("App: started WebActivity (splash finished: " + splash.isFinishing() + ")");
        LoginActivity login = Host.startNext(LoginActivity.class).get();
        System.out.println("App: started LoginActivity");
        // Sign-in finishes on other threads, so this polls until WebActivity has a page URL before
        // reading the results.
        Host.until(() -> Host.pageUrl(web) != null);
        System.out.println("App: LoginActivity finished: " + login.isFinishing());
        WebView page = web.findViewById(R.id.wv);
        System.out.println("App: game page loaded in WebActivity: " + Host.pageUrl(web)
                + " (page object custom: " + (shadowOf(page).getJavascriptInterface("custom") != null) + ")");
    }
}
