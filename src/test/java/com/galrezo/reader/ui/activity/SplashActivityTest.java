/*
 * Robolectric tests of SplashActivity's start-up route to MainActivity. With the three permissions
 * already held, it waits about two seconds, starts MainActivity and finishes. Without them it
 * first starts the permission library's PermissionActivity, and MainActivity still follows whether
 * the request is granted, denied, or its rationale dialog is cancelled or resumed. When the
 * activity is not the task root it finishes at once and starts nothing. Virtual time is advanced
 * with ShadowLooper, and permission grants live on the shared application shadow, so looping tests
 * revoke them at the end of each pass.
 */
package com.galrezo.reader.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.galrezo.reader.MainActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The permissions the tests grant and revoke together; its length also sizes the result arrays
     * handed to the library.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void withPermissionsHeldOpensMainAfterTwoSeconds() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // 1900 ms and then another 200 ms bracket the delay: nothing has started at 1.9 s, and
        // MainActivity has started by 2.1 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedOrGrantedRequestStillOpensMain() {
        // One test covers both answers: the denied pass runs first, then the granted one.
        for (boolean grant : new boolean[]{false, true}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Nothing is granted at this point, so the splash asks for the permissions instead of
            // waiting.
            Intent request = shadowOf(splash).getNextStartedActivity();
            assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());

            PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
            // A new int array holds zeros, and 0 is PERMISSION_GRANTED, so the granted pass keeps
            // it as is and only the denied pass fills in PERMISSION_DENIED.
            int[] results = new int[PERMISSIONS.length];
            if (grant) {
                // The grant is also recorded on the application, so any later check of the held
                // permissions agrees with the results passed in.
                shadowOf(app()).grantPermissions(PERMISSIONS);
            } else {
                java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            asking.onRequestPermissionsResult(100, PERMISSIONS, results);

            // 2100 ms covers the same two-second delay that follows the answer.
            ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Revoking here means the next pass starts again with nothing held.
            shadowOf(app()).denyPermissions(PERMISSIONS);
        }
    }

    @Test
    public void rationaleDialogCancelOrResumeStillOpensMain() {
        for (boolean resume : new boolean[]{false, true}) {
            for (String permission : PERMISSIONS) {
                // With a rationale flagged for every permission, the library shows its rationale
                // dialog before it asks the system.
                shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Robolectric.buildActivity(PermissionActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
            AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(rationale.isShowing());
            // The positive button resumes the request and the negative one cancels it; both passes
            // must still reach MainActivity.
            rationale.getButton(resume ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            if (resume) {
                // Resuming makes the splash start PermissionActivity again, so a second library
                // screen is built from that new intent.
                Intent request = shadowOf(splash).getNextStartedActivity();
                PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
                shadowOf(asking).getNextStartedActivity(); // the system's permission request
                shadowOf(app()).grantPermissions(PERMISSIONS);
                // The all-zero array reports every permission as granted.
                asking.onRequestPermissionsResult(100, PERMISSIONS, new int[PERMISSIONS.length]);
            }

            // The two-second wait still applies after the dialog, whichever button was pressed.
            ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
            assertNull(shadowOf(splash).getNextStartedActivity());
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            shadowOf(app()).denyPermissions(PERMISSIONS);
        }
    }

    @Test
    public void notTaskRootFinishesWithoutLayout() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // This has to be set before setup(), because the task-root check happens while the
        // activity is being created.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.setup().get();
        assertTrue(splash.isFinishing());
        android.view.ViewGroup content = splash.findViewById(android.R.id.content);
        // No layout was set, so the content frame is either missing or empty.
        assertTrue(content == null || content.getChildCount() == 0);
        // Waiting past the two-second delay shows that nothing is scheduled to start later either.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
