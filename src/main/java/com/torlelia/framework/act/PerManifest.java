/*
 * Builds two parallel static lists of 26 runtime permissions and their groups when the class
 * loads. A permission's group is found by taking its index in permissionName and reading the same
 * index in permissionGroup.
 */
package com.torlelia.framework.act;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 需要运行时申请的危险权限及其分组。两个列表按下标对应：
 * permissionName 中第 i 个权限属于 permissionGroup 中第 i 个分组。
 */
public class PerManifest {
    /**
     * Both lists are public and mutable; adding to or removing from one without the other shifts
     * every later pairing, so keep them the same length and order.
     */
    public static List<String> permissionName = new ArrayList<>();
    public static List<String> permissionGroup = new ArrayList<>();

    /**
     * Group values are the platform's permission-group strings; one constant per group keeps
     * repeated entries identical.
     */
    private static final String CALENDAR = "android.permission-group.CALENDAR";
    private static final String CAMERA = "android.permission-group.CAMERA";
    private static final String CONTACTS = "android.permission-group.CONTACTS";
    private static final String LOCATION = "android.permission-group.LOCATION";
    private static final String MICROPHONE = "android.permission-group.MICROPHONE";
    private static final String PHONE = "android.permission-group.PHONE";
    private static final String SENSORS = "android.permission-group.SENSORS";
    private static final String SMS = "android.permission-group.SMS";
    private static final String STORAGE = "android.permission-group.STORAGE";

    static {
        // This block runs after the list fields are initialised because those declarations come
        // first; moved above them, add() would hit null lists. Example: CAMERA is the third entry,
        // index 2, so permissionGroup.get(2) is the CAMERA group.
        add("android.permission.READ_CALENDAR", CALENDAR);
        add("android.permission.WRITE_CALENDAR", CALENDAR);

        add("android.permission.CAMERA", CAMERA);

        add("android.permission.READ_CONTACTS", CONTACTS);
        add("android.permission.WRITE_CONTACTS", CONTACTS);
        add("android.permission.GET_ACCOUNTS", CONTACTS);

        add("android.permission.ACCESS_FINE_LOCATION", LOCATION);
        add("android.permission.ACCESS_COARSE_LOCATION", LOCATION);

        add("android.permission.RECORD_AUDIO", MICROPHONE);

        add("android.permission.READ_PHONE_STATE", PHONE);
        add("android.permission.READ_PHONE_NUMBERS", PHONE);
        add("android.permission.CALL_PHONE", PHONE);
        add("android.permission.ANSWER_PHONE_CALLS", PHONE);
        add("android.permission.READ_CALL_LOG", PHONE);
        add("android.permission.WRITE_CALL_LOG", PHONE);
        add("com.android.voicemail.permission.ADD_VOICEMAIL", PHONE);
        add("android.permission.USE_SIP", PHONE);
        add("android.permission.PROCESS_OUTGOING_CALLS", PHONE);

        add("android.permission.BODY_SENSORS", SENSORS);

        add("android.permission.SEND_SMS", SMS);
        add("android.permission.RECEIVE_SMS", SMS);
        add("android.permission.READ_SMS", SMS);
        add("android.permission.RECEIVE_WAP_PUSH", SMS);
        add("android.permission.RECEIVE_MMS", SMS);

        add("android.permission.READ_EXTERNAL_STORAGE", STORAGE);
        add("android.permission.WRITE_EXTERNAL_STORAGE", STORAGE);
    }

    /**
     * The only place that appends, writing name and group together so indexes stay paired;
     * duplicates are not checked.
     */
    private static void add(String name, String group) {
        permissionName.add(name);
        permissionGroup.add(group);
    }
}
