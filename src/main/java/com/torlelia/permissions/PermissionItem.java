/*
 * Describes one runtime permission for display: the permission string, a readable name and a
 * drawable resource ID for its icon. It implements Serializable and holds only String and int
 * fields.
 */
package com.torlelia.permissions;

import java.io.Serializable;

public class PermissionItem implements Serializable{
    public String Permission;
    public String PermissionName;
    public int PermissionIconRes;

    /**
     * Takes the name and icon exactly as given, for callers that supply their own.
     */
    public PermissionItem(String permission, String permissionName, int permissionIcon) {
        this.Permission = permission;
        this.PermissionName = permissionName;
        this.PermissionIconRes = permissionIcon;
    }

    /**
     * Fills in the name and icon from the permission group, so "android.permission-group.CAMERA"
     * gives the camera name and permission_ic_camera. A group that matches no case leaves the name
     * null and the icon 0, and a null groupName makes the string switch throw
     * NullPointerException.
     */
    public PermissionItem(String permission, String groupName) {
        this.Permission = permission;
        switch (groupName) {
            case "android.permission-group.CONTACTS":
                this.PermissionName = "联系人";
                this.PermissionIconRes = R.drawable.permission_ic_contacts;
                break;
            case "android.permission-group.PHONE":
                this.PermissionName = "手机状态";
                this.PermissionIconRes = R.drawable.permission_ic_phone;
                break;
            case "android.permission-group.CALENDAR":
                this.PermissionName = "日历";
                this.PermissionIconRes = R.drawable.permission_ic_calendar;
                break;
            case "android.permission-group.CAMERA":
                this.PermissionName = "相机";
                this.PermissionIconRes = R.drawable.permission_ic_camera;
                break;
            case "android.permission-group.SENSORS":
                this.PermissionName = "传感器";
                this.PermissionIconRes = R.drawable.permission_ic_sensors;
                break;
            case "android.permission-group.LOCATION":
                this.PermissionName = "位置";
                this.PermissionIconRes = R.drawable.permission_ic_location;
                break;
            case "android.permission-group.STORAGE":
                this.PermissionName = "储存";
                this.PermissionIconRes = R.drawable.permission_ic_storage;
                break;
            case "android.permission-group.MICROPHONE":
                this.PermissionName = "麦克风";
                this.PermissionIconRes = R.drawable.permission_ic_micro_phone;
                break;
            case "android.permission-group.SMS":
                this.PermissionName = "短信";
                this.PermissionIconRes = R.drawable.permission_ic_sms;
                break;
        }
    }

    /**
     * Sets only the permission; the name stays null and the icon stays 0.
     */
    public PermissionItem(String permission) {
        this.Permission = permission;
    }

}
