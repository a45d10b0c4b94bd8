/*
 * Stand-in for the permission library's ActivitySource: no registry serves that library; written from
 * AndPermission.
 */
package com.dorvivia.game.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * des: 以Activity发起请求
 */
public class ActivitySource extends Source {

    private Activity mActivity;

    public ActivitySource(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    @Override
    public boolean isShowRationalePermission(String permission) {
        if (Build.VERSION.SDK_INT < 23) return false;
        return mActivity.shouldShowRequestPermissionRationale(permission);
    }
}
