/*
 * Checks the splash's permission gate under Robolectric in three cases. If the permissions are
 * already granted, the splash starts WebActivity and finishes. Otherwise it requests all three and
 * starts the game only once a grant arrives through onRequestPermissionsResult. After a permanent
 * denial it opens the app-settings screen and starts the game on coming back with the permissions
 * granted. The tests hand the permission results and the settings activity's result to the splash
 * themselves, and grant the permissions on the application first, so the splash's own check agrees
 * with what it is told.
 */
package com.sh.shwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The same three permissions that Host.allowPermissions grants, in a different order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The last activity that the splash started (the permission prompt has no component). */
    private static String startedActivity(SplashActivity splash) {
        // Empties the started-activity queue, so each call reports only what was started since the
        // previous call. With a queue of [prompt without component, WebActivity], the prompt is
        // skipped and WebActivity's class name is returned.
        String started = null;
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            started = next.getComponent() == null ? started : next.getComponent().getClassName();
        }
        return started;
    }

    @Test
    public void withThePermissionsItOpensTheGameAndFinishes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(WebActivity.class.getName(), startedActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void itAsksForThePermissionsAndAGrantOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only the latest request is kept, and its code and permissions are fed back into the
        // callback below.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(SplashActivity.REQUEST_PHONE_STORAGE_CODE, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        // Before any answer, nothing with a component has been started: the game waits for the
        // user.
        assertEquals(null, startedActivity(splash));

        // Granted before the callback, so the result array and the application's own permission
        // state both say granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(WebActivity.class.getName(), startedActivity(splash));
    }

    @Test
    public void aPermanentDenialOpensTheAppSettingsAndAGrantThereOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Robolectric reports by default that no rationale should be shown, and EasyPermissions
        // reads a denial without rationale as permanent. That is why this denial leads to the
        // settings screen.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // peek leaves the intent in the queue, so it can be kept for receiveResult and still be
        // counted by startedActivity.
        Intent settings = shadowOf(splash).peekNextStartedActivityForResult().intent;
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), startedActivity(splash));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Sends onActivityResult for the settings request. Even a cancelled result leads to the
        // game, because the permissions are now granted.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(WebActivity.class.getName(), startedActivity(splash));
    }
}
