/*
 * Reports whether every permission in a group is currently granted to this process, checking each
 * one against the current process and user id and stopping at the first denial.
 */
package com.dorvivia.game.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.Arrays;
import java.util.List;

/**
 * 检查权限的类。
 *
 */

public final class StandardChecker implements PermissionChecker {

    @Override
    public boolean hasPermission(Context context, String... permissions) {
        // Wraps the varargs array as a list so both overloads share the one loop below.
        return hasPermission(context, Arrays.asList(permissions));
    }

    @Override
    public boolean hasPermission(Context context, List<String> permissions) {
        boolean result = true;
        // Below API 23 the loop is skipped and result stays true, so any list is reported as
        // granted there; an empty list also yields true on every version.
        if (Build.VERSION.SDK_INT >= 23) {
            // 6.0 开始支持运行时权限
            for (String permission : permissions) {
                if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
