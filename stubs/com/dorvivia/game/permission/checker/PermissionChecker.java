/*
 * Stand-in for the permission library's PermissionChecker: no registry serves that library; written
 * from StandardChecker and AndPermission.
 */
package com.dorvivia.game.permission.checker;

import android.content.Context;

import java.util.List;

/**
 * des: 权限检查
 */
public interface PermissionChecker {

    boolean hasPermission(Context context, String... permissions);

    boolean hasPermission(Context context, List<String> permissions);
}
