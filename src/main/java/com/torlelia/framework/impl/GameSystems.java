package com.torlelia.framework.impl;

import android.app.Application;

/**
 * des: 全局的 Application 与服务器地址。ApplicationImpl 在 attachBaseContext 中填入 Application；
 * 地址默认为空，HttpImpl 此时从 APK 的 META-INF/jw_host_ 条目中取得。
 */
public class GameSystems {
    private static Application sApplication;
    private static String sHost = "";

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static String getHost() {
        return sHost;
    }
}
