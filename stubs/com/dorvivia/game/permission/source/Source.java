/*
 * Stand-in for the permission library's Source: no registry serves that library; written from
 * AndPermission and the requests. Wraps what a request is started from (Activity, Fragment or Context).
 */
package com.dorvivia.game.permission.source;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * des: 请求的发起者
 */
public abstract class Source {

    public abstract Context getContext();

    public abstract void startActivity(Intent intent);

    /**
     * False below API 23, where there are no runtime permissions.
     */
    public abstract boolean isShowRationalePermission(String permission);

    /**
     * Below API 26 installing from unknown sources is not a per-app permission, so it counts as
     * allowed.
     */
    public boolean canRequestPackageInstalls() {
        if (Build.VERSION.SDK_INT >= 26) {
            return getContext().getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }
}
