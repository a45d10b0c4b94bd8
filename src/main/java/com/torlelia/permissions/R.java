package com.torlelia.permissions;

public final class R {
    public static final class anim {
        public static final int fade_in = 0x7f070000;
        public static final int fade_out = 0x7f070001;
        public static final int modal_in = 0x7f070002;
        public static final int modal_out = 0x7f070003;
        public static final int scale_in = 0x7f070004;
        public static final int scale_out = 0x7f070005;
    }
    public static final class array {
        public static final int permissionNames = 0x7f090000;
    }
    public static final class attr {
        public static final int PermissionBackround = 0x7f010000;
        public static final int PermissionBgFilterColor = 0x7f010001;
        public static final int PermissionButtonBackground = 0x7f010002;
        public static final int PermissionButtonTextColor = 0x7f010003;
        public static final int PermissionIconFilterColor = 0x7f010004;
        public static final int PermissionItemTextColor = 0x7f010005;
        public static final int PermissionMsgColor = 0x7f010006;
        public static final int PermissionTitleColor = 0x7f010007;
    }
    public static final class color {
        public static final int permissionBgColorBlue = 0x7f0a0000;
        public static final int permissionBgColorGreenLight = 0x7f0a0001;
        public static final int permissionColorGreen = 0x7f0a0002;
        public static final int permissionColorWhite = 0x7f0a0003;
    }
    public static final class drawable {
        public static final int permission_card1 = 0x7f020002;
        public static final int permission_ic_calendar = 0x7f020003;
        public static final int permission_ic_camera = 0x7f020004;
        public static final int permission_ic_contacts = 0x7f020005;
        public static final int permission_ic_location = 0x7f020006;
        public static final int permission_ic_micro_phone = 0x7f020007;
        public static final int permission_ic_phone = 0x7f020008;
        public static final int permission_ic_sensors = 0x7f020009;
        public static final int permission_ic_sms = 0x7f02000a;
        public static final int permission_ic_storage = 0x7f02000b;
        public static final int shape_bg_white = 0x7f02000c;
        public static final int shape_btn_blue = 0x7f02000d;
        public static final int shape_btn_border_white = 0x7f02000e;
        public static final int shape_btn_green_light = 0x7f02000f;
        public static final int shape_btn_next = 0x7f020010;
        public static final int spacer_30 = 0x7f020011;
    }
    public static final class id {
        public static final int goto_settings = 0x7f0b0004;
        public static final int gvPermission = 0x7f0b0003;
        public static final int icon = 0x7f0b0005;
        public static final int llRoot = 0x7f0b0000;
        public static final int name = 0x7f0b0006;
        public static final int tvDesc = 0x7f0b0002;
        public static final int tvTitle = 0x7f0b0001;
    }
    public static final class layout {
        public static final int dialog_request_permission = 0x7f060000;
        public static final int permission_info_item = 0x7f060001;
    }
    public static final class string {
        public static final int permission_btn_next = 0x7f030001;
        public static final int permission_camera = 0x7f030002;
        public static final int permission_cancel = 0x7f030003;
        public static final int permission_denied = 0x7f030004;
        public static final int permission_denied_with_naac = 0x7f030005;
        public static final int permission_dialog_msg = 0x7f030006;
        public static final int permission_dialog_title = 0x7f030007;
        public static final int permission_ensure = 0x7f030008;
        public static final int permission_go_to_setting = 0x7f030009;
        public static final int permission_location = 0x7f03000a;
        public static final int permission_reject = 0x7f03000b;
        public static final int permission_storage = 0x7f03000c;
        public static final int permission_title = 0x7f03000d;
    }
    public static final class style {
        public static final int CustomTheme_Dialog = 0x7f040002;
        public static final int PermissionAnimFade = 0x7f040003;
        public static final int PermissionAnimModal = 0x7f040004;
        public static final int PermissionAnimScale = 0x7f040005;
        public static final int PermissionBaseWhiteStyle = 0x7f040006;
        public static final int PermissionDefaultBlueStyle = 0x7f040007;
        public static final int PermissionDefaultGreenStyle = 0x7f040008;
        public static final int PermissionDefaultNormalStyle = 0x7f040009;
        public static final int notAnimation = 0x7f04000a;
    }
    public static final class xml {
        public static final int game_network_security = 0x7f080001;
        public static final int game_update_path = 0x7f080002;
    }
}
