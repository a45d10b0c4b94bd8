/*
 * Stand-in for the permission library's FragmentSource: no registry serves that library; written from
 * AndPermission.
 */
package com.dorvivia.game.permission.source;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * des: 以Fragment发起请求
 */
public class FragmentSource extends Source {

    private Fragment mFragment;

    public FragmentSource(Fragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void startActivity(Intent intent) {
        mFragment.startActivity(intent);
    }

    @Override
    public boolean isShowRationalePermission(String permission) {
        if (Build.VERSION.SDK_INT < 23) return false;
        return mFragment.shouldShowRequestPermissionRationale(permission);
    }
}
