/*
 * Holds the init response: update details, notice text, feature switches and the plugin list. Each
 * value is a private field filled when the response is deserialized and read back through a plain
 * getter. Only getPlugins does more than return its field. The nested Plugin type describes one
 * entry in that list.
 */
package com.torlelia.framework.http;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 初始化接口返回：版本更新、公告、开关和插件列表
 */
public class InitBean extends JsonBean {
    private int versionCode;
    private String versionName;
    private boolean forceUpdate;
    private String updateUrl;
    private String updateInfo;
    private long updateFileSize;
    private String noticeInfo;
    private boolean switchLogin;
    private String switchLoginNotify;
    private boolean showChannel;
    private boolean showP2Dialog;
    private boolean showP3Dialog;
    private List<Plugin> plugins;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public long getUpdateFileSize() {
        return updateFileSize;
    }

    public String getNoticeInfo() {
        return noticeInfo;
    }

    /**
     * This getter has no is or get prefix, unlike isShowChannel, so callers write switchLogin().
     */
    public boolean switchLogin() {
        return switchLogin;
    }

    public String getSwitchLoginNotify() {
        return switchLoginNotify;
    }

    public boolean isShowChannel() {
        return showChannel;
    }

    /**
     * The two dialog flags use a get prefix even though they are booleans.
     */
    public boolean getShowP2Dialog() {
        return showP2Dialog;
    }

    public boolean getShowP3Dialog() {
        return showP3Dialog;
    }

    /**
     * 服务器没有给出插件时返回空列表，不返回 null。
     */
    public List<Plugin> getPlugins() {
        // The new list is stored back in the field, so later calls return the same instance and
        // anything a caller adds to it stays there.
        if (plugins == null) {
            plugins = new ArrayList<>();
        }
        return plugins;
    }

    /**
     * 一个发行系统插件：apk 文件名、版本号和下载地址
     */
    public static class Plugin {
        /**
         * These three fields are only set through deserialization; the class has no setters or
         * constructor arguments.
         */
        private String name;
        private int version;
        private String download;

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }

        public String getDownload() {
            return download;
        }
    }
}
