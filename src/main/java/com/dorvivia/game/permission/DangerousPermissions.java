/*
 * Fixed table of 27 runtime-permission names, arranged by permission group in the comments and
 * checked with contains(name).
 */
package com.dorvivia.game.permission;

import java.util.Arrays;
import java.util.Collection;

/**
 * des: Android的危险权限（运行时权限），用来从清单申请的权限中挑出需要动态申请的
 */
public class DangerousPermissions {

    /**
     * Arrays.asList gives a fixed-size list: add or remove throws UnsupportedOperationException,
     * set() still replaces elements, and contains scans linearly. This table includes
     * ACCESS_BACKGROUND_LOCATION, which PerManifest does not, and edits to one table are not
     * reflected in the other.
     */
    public static final Collection<String> dangerousPermissions = Arrays.asList(
            // CALENDAR
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR",
            // CAMERA
            "android.permission.CAMERA",
            // CONTACTS
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS",
            "android.permission.GET_ACCOUNTS",
            // LOCATION
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            // MICROPHONE
            "android.permission.RECORD_AUDIO",
            // PHONE
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_PHONE_NUMBERS",
            "android.permission.CALL_PHONE",
            "android.permission.ANSWER_PHONE_CALLS",
            "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG",
            "com.android.voicemail.permission.ADD_VOICEMAIL",
            "android.permission.USE_SIP",
            "android.permission.PROCESS_OUTGOING_CALLS",
            // SENSORS
            "android.permission.BODY_SENSORS",
            // SMS
            "android.permission.SEND_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_WAP_PUSH",
            "android.permission.RECEIVE_MMS",
            // STORAGE
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    );
}
