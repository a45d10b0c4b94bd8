/*
 * Exercises the AndPermission builder under Robolectric in two modes. For runtime permissions,
 * ones already granted go to onGranted at once. Missing ones are requested from BridgeActivity,
 * and its result decides which callback runs. For installs, when the app may already request
 * package installs, onGranted gets the file and an installer intent with a frovider content URI is
 * started.
 */
package com.dorvivia.game.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndPermissionTest {

    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Test
    public void runtimeReportsGrantedAndDeniedThroughTheBridge() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the starting state, PHONE granted and STORAGE denied, so the two requests below
        // take different routes.
        shadowOf(app).grantPermissions(PHONE);
        shadowOf(app).denyPermissions(STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        Consumer<List<String>> onGranted = new Consumer<List<String>>() {
            @Override
            public void accept(List<String> list) {
                granted.addAll(list);
            }
        };
        Consumer<List<String>> onDenied = new Consumer<List<String>>() {
            @Override
            public void accept(List<String> list) {
                denied.addAll(list);
            }
        };

        // Already granted: reported at once, no bridge.
        AndPermission.with(activity).runtime().permission(PHONE).onGranted(onGranted).onDenied(onDenied).start();
        assertEquals(Arrays.asList(PHONE), granted);
        // No activity was started, so an already granted permission never goes through the bridge.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Missing: Android is asked from the bridge activity, which the user answers with "deny".
        AndPermission.with(activity).runtime().permission(PHONE, STORAGE).onGranted(onGranted).onDenied(onDenied).start();
        // PHONE is granted but STORAGE is not, so this call starts the bridge activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        // Built from the started intent, as the system would launch it; its setup makes the actual
        // request to Android.
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
        // Only STORAGE is asked for, because the granted PHONE is left out.
        assertEquals(STORAGE, shadowOf(bridge).getLastRequestedPermission().requestedPermissions[0]);
        // Calls the bridge's result method directly with a denial, as a user pressing deny would.
        bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(STORAGE), denied);
        // granted still holds only the PHONE from the first call: with STORAGE denied, this
        // request reports to onDenied alone.
        assertEquals(1, granted.size());
        // The bridge finishes itself once it has passed the result on.
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void installOpensTheInstallerWithAFroviderUri() {
        Application app = RuntimeEnvironment.getApplication();
        // Installs from this app are allowed up front, so no settings page has to be opened first.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The file does not have to exist, because only its path goes into the URI.
        File apk = new File(activity.getExternalCacheDir(), "update.apk");
        final List<File> granted = new ArrayList<>();

        AndPermission.with(activity).install().file(apk).onGranted(new Consumer<File>() {
            @Override
            public void accept(File file) {
                granted.add(file);
            }
        }).start();

        // onGranted has already run by the time start() returns.
        assertEquals(Arrays.asList(apk), granted);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The URI is built from the frovider authority, then the external_cache path name for
        // getExternalCacheDir(), then the file name.
        assertEquals("content://com.gjxjl.tmzy.frovider/external_cache/update.apk", String.valueOf(intent.getData()));
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The read grant lets the installer open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
