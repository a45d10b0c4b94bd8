package com.torlelia.framework.impl;

public class InitConfig {
    //状态开关接口开关 true = 打开 false = 关闭
    public static boolean sSwitchState = false;
    //登录开关
    public static boolean sSwitchLogin = false;
    //登录关闭后跳转提示
    public static String sSwitchLoginNotify = "";
    //显示多渠道合并信息
    public static boolean sShowChannel = true;
    //显示（官方申请）规范流程
    public static boolean sShowP2Dialog = false;
    //显示（官方申请）隐私
    public static boolean sShowP3Dialog = false;

}
