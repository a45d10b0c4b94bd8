/*
 * Key names for the permission request settings (type, title, message, colour filter, style,
 * animation, permissions and callback), visible only within this package.
 */
package com.torlelia.permissions;

/**
 * 全局常量
 */
public class ConstantValue {

    static String DATA_PERMISSION_TYPE = "data_permission_type";
    static String DATA_TITLE = "data_title";
    static String DATA_MSG = "data_msg";
    static String DATA_FILTER_COLOR = "data_color_filter";
    static String DATA_STYLE_ID = "data_style_id";
    static String DATA_ANIM_STYLE = "data_anim_style";
    static String DATA_PERMISSIONS = "data_permissions";
    static String DATA_CALLBACK = "data_callback";

}
