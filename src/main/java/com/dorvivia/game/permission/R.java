package com.dorvivia.game.permission;

public final class R {
    
    public static final class string {
        public static final String permission_name_accounts = "账户信息";
        public static final String permission_name_calendar = "日程信息";
        public static final String permission_name_camera = "相机相册";
        public static final String permission_name_contacts = "通讯录";
        public static final String permission_name_location = "位置信息";
        public static final String permission_name_microphone = "麦克风";
        public static final String permission_name_phone = "电话状态";
        public static final String permission_name_sensors = "传感器";
        public static final String permission_name_sms = "短信信息";
        public static final String permission_name_storage = "文件存储";
    }
    
}
