/*
 * Acts as a launch gate: it reads the permissions this package requests in its manifest, keeps
 * those listed in PerManifest with one per group, and asks for them through a HiPermission dialog.
 * startGame then opens the game activity named by the "gameMainActivity" value and closes this
 * screen. It runs when the dialog's flow finishes, when no permission matches, or when any step
 * throws.
 */
package com.torlelia.framework.act;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torlelia.framework.util.DeviceUtils;
import com.torlelia.permissions.HiPermission;
import com.torlelia.permissions.PermissionCallback;
import com.torlelia.permissions.PermissionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionActivity extends Activity {

    /**
     * 存储manifest文件注册的所有权限和分组与权限
     */
    HashMap<String, String> mPermissionMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<PermissionItem> permissionItems;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none; the loop then throws,
            // and the catch below starts the game without a request.
            String[] ps = pi.requestedPermissions;
            for (String p : ps) {
                if (PerManifest.permissionName.contains(p)) {
                    // The key is the group at the matching index of PerManifest.permissionGroup,
                    // so permissionName and permissionGroup must stay index-aligned; a second
                    // permission in the same group replaces the first, which leaves one dialog
                    // item per group.
                    mPermissionMap.put(PerManifest.permissionGroup.get(PerManifest.permissionName.indexOf(p)),p);
                }
            }

            // The request is made only when at least one permission matches; otherwise the game
            // starts at once.
            if (mPermissionMap.size() > 0) {
                permissionItems = new ArrayList<PermissionItem>();
                // HashMap iteration order is unspecified, so items can appear in a different order
                // than in the manifest.
                for ( String key : mPermissionMap.keySet()) {
                    // PermissionItem takes the permission first and the group second.
                    permissionItems.add(new PermissionItem(mPermissionMap.get(key), key));
                }
                HiPermission.create(PermissionActivity.this).title("授权提示").msg("需要获得以下权限才能开始游戏")
                        .permissions(permissionItems).checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {
                        // Runs once the dialog's flow completes.
                        startGame();
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
            } else {
                startGame();
            }

        } catch (Exception e) {
            e.printStackTrace();
            startGame();
        } catch (Error e) {
            e.printStackTrace();
            startGame();
        }
    }

    /**
     * Finishing here keeps this screen off the back stack.
     */
    private void startGame() {
        Intent i = new Intent();
        i.setComponent(getGameActivityName(PermissionActivity.this));
        startActivity(i);
        finish();
    }

    /**
     * Builds the target from this package's name and the class name stored under
     * "gameMainActivity" and read through DeviceUtils.getString; being static, it needs only a
     * Context.
     */
    public static ComponentName getGameActivityName(Context context) {
        return new ComponentName(context.getPackageName(), DeviceUtils.getString(context,"gameMainActivity"));
    }

}
