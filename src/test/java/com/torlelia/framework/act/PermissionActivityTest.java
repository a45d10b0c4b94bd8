/*
 * Checks what PermissionActivity, the launcher, does with the app's permissions: when some are
 * missing it opens the permissions dialog activity, and once they are granted the game activity
 * SYHHelper starts and both activities finish; when all are granted, or none it knows are
 * declared, the game starts at once. Each test reads the started intents from the application
 * shadow, whose queue getNextStartedActivity empties one intent at a time, so each call sees the
 * next activity in launch order.
 */
package com.torlelia.framework.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.torlelia.permissions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Compared by class name with the started intent's component.
     */
    private static final String GAME_ACTIVITY = "com.helper.SYHHelper";

    @Test
    public void grantingInTheDialogStartsTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the launcher through create, start and resume, where it decides between
        // the dialog and the game.
        PermissionActivity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        // This pops the dialog's intent from the queue, so the check further down sees the intent
        // started after the grant.
        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(com.torlelia.permissions.PermissionActivity.class.getName(), dialogIntent.getComponent().getClassName());
        com.torlelia.permissions.PermissionActivity dialog = Robolectric.buildActivity(
                com.torlelia.permissions.PermissionActivity.class, dialogIntent).setup().get();
        assertEquals("授权提示", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());

        // The button asks for the permissions; the shadow keeps that request so the test can
        // answer it.
        dialog.findViewById(R.id.goto_settings).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(dialog).getLastRequestedPermission();
        // The shadow must hold the grants as well, since the result passed in below only reports
        // them; every entry is PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        dialog.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        assertEquals(GAME_ACTIVITY, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        // Granting finishes the launcher as well as the dialog.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void everythingGrantedStartsTheGameAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the package declares, so the launcher has nothing to ask for.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        PermissionActivity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        assertEquals(GAME_ACTIVITY, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void noPermissionToAskForStartsTheGameAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable package info lets each pass change what the launcher sees declared.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // none of the known permissions, then none declared at all
        for (String[] declared : new String[][] {{"com.gjxjl.tmzy.permission.OWN"}, null}) {
            // First a permission the launcher does not ask for, then null; each pass builds a new
            // launcher and takes its own started intent.
            info.requestedPermissions = declared;
            PermissionActivity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();

            assertEquals(GAME_ACTIVITY, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(launcher.isFinishing());
        }
    }
}
