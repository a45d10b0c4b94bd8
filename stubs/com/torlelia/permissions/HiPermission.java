/*
 * Stand-in for the permission dialog library the code reaches as com.torlelia.permissions.HiPermission
 * (a relocated copy of a dialog library that no registry serves). Small own version with the members the
 * launcher calls: permissions already granted (or SDK < 23) finish at once; otherwise the dialog activity
 * com.torlelia.permissions.PermissionActivity shows them and asks Android for them.
 */
package com.torlelia.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 权限申请入口，链式设置标题、说明和权限列表
 */
public class HiPermission {

    /**
     * The callback of the dialog being shown. Kept here and not in an Intent extra, because the
     * caller's callback holds its Activity and cannot be serialized.
     */
    static PermissionCallback sCallback;

    private final Context mContext;
    private String mTitle;
    private String mMsg;
    private List<PermissionItem> mCheckPermissions;

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        mTitle = title;
        return this;
    }

    public HiPermission msg(String msg) {
        mMsg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        mCheckPermissions = permissionItems;
        return this;
    }

    /**
     * Calls onFinish at once when nothing is left to ask; otherwise starts the dialog with the items
     * not granted yet, which reports to the callback.
     */
    public void checkMutiPermission(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onFinish();
            return;
        }
        ArrayList<PermissionItem> notGranted = new ArrayList<PermissionItem>();
        for (PermissionItem item : mCheckPermissions) {
            if (mContext.checkSelfPermission(item.Permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(item);
            }
        }
        if (notGranted.isEmpty()) {
            callback.onFinish();
            return;
        }
        sCallback = callback;
        Intent intent = new Intent(mContext, PermissionActivity.class);
        intent.putExtra(ConstantValue.DATA_TITLE, mTitle);
        intent.putExtra(ConstantValue.DATA_MSG, mMsg);
        intent.putExtra(ConstantValue.DATA_PERMISSIONS, notGranted);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
