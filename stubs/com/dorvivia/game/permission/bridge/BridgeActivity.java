/*
 * Stand-in for the permission library's bridge activity: no registry serves that library. A transparent
 * Activity that asks Android for what RequestManager's current request needs and reports the answer
 * back through RequestManager. Declared in AndroidManifest.xml.
 */
package com.dorvivia.game.permission.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * des: 透明的桥接Activity，代为申请权限或打开设置页
 */
public class BridgeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BridgeRequest request = RequestManager.get().current();
        if (request == null) {
            finish();
            return;
        }
        Uri packageUri = Uri.fromParts("package", getPackageName(), null);
        switch (request.getType()) {
            case BridgeRequest.TYPE_PERMISSION:
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(request.getPermissions(), request.getRequestCode());
                } else {
                    done();
                }
                break;
            case BridgeRequest.TYPE_INSTALL:
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri), request.getRequestCode());
                break;
            case BridgeRequest.TYPE_APP_DETAILS:
                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri), request.getRequestCode());
                break;
            default:
                done();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        done();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        done();
    }

    private void done() {
        finish();
        RequestManager.get().finish();
    }
}
