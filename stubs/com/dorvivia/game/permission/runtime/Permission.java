/*
 * Stand-in for the permission library's Permission: no registry serves that library; written from the
 * splashes, which show the names of the permissions still missing.
 */
package com.dorvivia.game.permission.runtime;

import android.content.Context;

import com.dorvivia.game.permission.R;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 权限名转为可读的名称
 */
public final class Permission {

    /**
     * Each permission becomes the display name of its group; unknown permissions are left out and
     * each name appears once.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            // The context argument is not used in this stub, where each name is a fixed R.string
            // value; the library looks each name up with context.getString on its string
            // resources.
            String name = getName(permission);
            if (name != null && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private static String getName(String permission) {
        switch (permission) {
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
                return R.string.permission_name_calendar;
            case "android.permission.CAMERA":
                return R.string.permission_name_camera;
            case "android.permission.GET_ACCOUNTS":
                return R.string.permission_name_accounts;
            case "android.permission.READ_CONTACTS":
            case "android.permission.WRITE_CONTACTS":
                return R.string.permission_name_contacts;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                return R.string.permission_name_location;
            case "android.permission.RECORD_AUDIO":
                return R.string.permission_name_microphone;
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.READ_PHONE_NUMBERS":
            case "android.permission.CALL_PHONE":
            case "android.permission.ANSWER_PHONE_CALLS":
            case "android.permission.READ_CALL_LOG":
            case "android.permission.WRITE_CALL_LOG":
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case "android.permission.USE_SIP":
            case "android.permission.PROCESS_OUTGOING_CALLS":
                return R.string.permission_name_phone;
            case "android.permission.BODY_SENSORS":
                return R.string.permission_name_sensors;
            case "android.permission.SEND_SMS":
            case "android.permission.RECEIVE_SMS":
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_WAP_PUSH":
            case "android.permission.RECEIVE_MMS":
                return R.string.permission_name_sms;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return R.string.permission_name_storage;
            default:
                return null;
        }
    }

    private Permission() {
    }
}
