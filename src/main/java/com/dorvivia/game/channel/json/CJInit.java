/*
 * Reads fields of an initialization response: the target package's version, size, download address
 * and update flag, a notice, a plugin list, contact fields, stats settings, the login way and the
 * real-name flags. Most getters wrap the inherited get in a try/catch and return a preset default
 * when anything throws, so callers get a value instead of an exception; getLoginWay, switchLogin
 * and getUserProtocalUrl do not. Client and Analysis are views built from this same instance:
 * Client reads through it on each call, while Analysis copies the values once when getAnalysis
 * runs.
 */
package com.dorvivia.game.channel.json;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 游戏初始化，检查版本和下载更新
 */

public class CJInit extends CJCode {

    /**
     * Reads data.package.description; "" is both the fallback passed to get and the result when
     * get throws, after the stack trace is printed.
     */
    public String getTargetVersionInformation() {
        String version = "";
        try {
            version = get("", "data", "package", "description");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getTargetVersionName() {
        String version = "";
        try {
            version = get("", "data", "package", "versionName");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getTargetVersionDownload() {
        String url = "";
        try {
            url = get("", "data", "package", "url");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The fallback is 1, and because this catch is empty, a throwing get also yields 1 with
     * nothing printed.
     */
    public int getTargetVersionCode() {
        int code = 1;
        try {
            code = get(1, "data", "package", "versionCode");
        } catch (Throwable e) {
        }
        return code;
    }

    /**
     * Any exception is printed and the initial 1 is returned, so a size of 1 may come from a
     * failed read as well as from the data.
     */
    public long getTargetPackageSize() {
        long size = 1;
        try {
            size = get(1L, "data", "package", "size");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Force update holds only when the "forceUpdaste" value equals 1; the fallback 0, a 2 or any
     * other number gives false, as does a thrown exception.
     */
    public boolean isForceUpdate() {
        boolean forcibly = false;
        try {
            forcibly = get(0, "data", "package", "forceUpdaste") == 1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return forcibly;
    }

    /**
     * Notice text from data.notice, or "" when get throws.
     */
    public String getNotify() {
        String notify = "";
        try {
            notify = get("", "data", "notice");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return notify;
    }


    /**
     * Builds one Plugin per map in data.channelPlugins, reading name, url and md5 as strings,
     * version as a string parsed to int and size as any Number narrowed to long. One try surrounds
     * the whole loop, so the first bad entry stops it and the entries added so far are returned:
     * with entries [good, version "x", good], parseInt throws and the list holds only the first
     * Plugin.
     */
    public List<Plugin> getPlugins() {
        List<Plugin> pluginList = new ArrayList<>();
        try {
            List<Map<String, Object>> thirdPlugins = get(new ArrayList<Map<String, Object>>(), "data", "channelPlugins");
            // A null list yields the empty list instead of failing in the loop.
            if (null == thirdPlugins)
                return pluginList;

            for (Map<String, Object> plugin : thirdPlugins) {
                pluginList.add(new Plugin((String) plugin.get("name"),
                        Integer.parseInt((String) plugin.get("version")),
                        (String) plugin.get("url"),
                        (String) plugin.get("md5"),
                        ((Number) plugin.get("size")).longValue()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pluginList;
    }

    /**
     * Holder for one plugin entry; its fields are set only by the constructor and have no setters.
     */
    public static class Plugin {
        private String name;
        private int version;
        private String url;
        private String md5;
        private long size;

        public Plugin(String name, int version, String url, String md5, long size) {
            this.name = name;
            this.version = version;
            this.url = url;
            this.md5 = md5;
            this.size = size;
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }


        public long getSize() {
            return size;
        }
    }

    /**
     * Each call returns a new Client over this instance, so its getters read this response's data
     * at the time they are called.
     */
    public Client getClient() {
        return new Client(this);
    }

    /**
     * Reads contact fields under data through the wrapped CJInit; each getter returns "" when get
     * throws, with the exception swallowed silently.
     */
    public static class Client {
        private CJInit jsonInit;

        public Client(CJInit jsonInit) {
            this.jsonInit = jsonInit;
        }

        public String getClientQQNumber() {
            String client = "";
            try {
                client = jsonInit.get("", "data", "servicePP");
            } catch (Throwable e) {
            }
            return client;
        }

        public String getClientQQNumberName() {
            String client = "";
            try {
                client = jsonInit.get("", "data", "servicePPName");
            } catch (Throwable e) {
            }
            return client;
        }

        public String getClientQQIntentView() {
            String url = "";
            try {
                url = jsonInit.get("", "data", "servicePPUrl");
            } catch (Throwable e) {
            }
            return url;
        }

        public String getClientQQunNumber() {
            String client = "";
            try {
                client = jsonInit.get("", "data", "gamePPGroup");
            } catch (Throwable e) {
            }
            return client;
        }

        public String getClientQQunIntentView() {
            String url = "";
            try {
                url = jsonInit.get("", "data", "gamePPGroupUrl");
            } catch (Throwable e) {
            }
            return url;
        }

        public String getWechatPublishNumber() {
            String account = "";
            try {
                account = jsonInit.get("", "data", "wPublicAccount");
            } catch (Throwable e) {
            }
            return account;
        }

        public String getWechatPublishName() {
            String name = "";
            try {
                name = jsonInit.get("", "data", "wPublicAccountName");
            } catch (Throwable e) {
            }
            return name;
        }

        public String getSinaName() {
            String name = "";
            try {
                name = jsonInit.get("", "data", "weiboName");
            } catch (Throwable e) {
            }
            return name;
        }

        public String getSinaUid() {
            String id = "";
            try {
                id = jsonInit.get("", "data", "weiboUid");
            } catch (Throwable e) {
            }
            return id;
        }

        public String getSinaIntentView() {
            String url = "";
            try {
                url = jsonInit.get("", "data", "weiboUrl");
            } catch (Throwable e) {
            }
            return url;
        }
    }

    /**
     * True only when getLoginWay returns 0, so the fallback 1 gives false.
     */
    public boolean switchLogin() {
        return getLoginWay() == 0;
    }

    /**
     * 登录模式
     *
     * @return 登录方式，默认1。
     */
    public int getLoginWay() {
        // No try/catch here, so an exception from get reaches the caller of this method and of
        // switchLogin.
        return get(1, "data", "loginWay");
    }

    /**
     * Copies the stats block into a new Analysis through chained setters; the disable flags fall
     * back to true and the keys to "". If any one get throws, the partly filled object is dropped
     * and a fresh default Analysis, with every service disabled, is returned.
     */
    public Analysis getAnalysis() {
        try {
            return new Analysis().setDisableReyun(get(true, "data", "stats", "disableReyun"))
                    .setDisableToutiao(get(true, "data", "stats", "disableToutiao"))
                    .setDisableGdt(get(true, "data", "stats", "disableGdt"))
                    .setReyunAppKey(get("", "data", "stats", "reyunAppkey"))
                    .setToutiaoName(get("", "data", "stats", "toutiaoAppName"))
                    .setToutiaoAppId(get("", "data", "stats", "toutiaoAppId"))
                    .setToutiaoAppKey(get("", "data", "stats", "toutiaoAppkey"))
                    .setGdtUserSetId(get("", "data", "stats", "gdtUserActionSetId"))
                    .setGdtAppSecretKey(get("", "data", "stats", "gdtAppSecretKey"))
                    .setGdtAccessToken(get("", "data", "stats", "gdtAccessToken"))
                    .setGdtAccountId(get("", "data", "stats", "gdtAccountId"));
        } catch (Throwable e) {
            return new Analysis();
        }
    }

    /**
     * Stats settings with every service disabled and every key empty by default; the isDisable
     * getters also treat a missing key as disabled.
     */
    public static class Analysis {
        private boolean disableReyun = true;
        private boolean disableToutiao = true;
        private boolean disableGdt = true;

        private String reyunAppKey = "";
        private String toutiaoName = "";
        private String toutiaoAppId = "";
        private String toutiaoAppKey = "";
        private String gdtUserSetId = "";
        private String gdtAppSecretKey = "";
        private String gdtAccessToken = "";
        private String gdtAccountId = "";

        /**
         * Disabled when the flag is set or the app key is empty: flag false with reyunAppKey ""
         * still returns true.
         */
        public boolean isDisableReyun() {
            return disableReyun || TextUtils.isEmpty(reyunAppKey);
        }

        public Analysis setDisableReyun(boolean disableReyun) {
            this.disableReyun = disableReyun;
            return this;
        }

        /**
         * Checks only toutiaoAppId; toutiaoAppKey and toutiaoName do not affect the result.
         */
        public boolean isDisableToutiao() {
            return disableToutiao || TextUtils.isEmpty(toutiaoAppId);
        }

        public Analysis setDisableToutiao(boolean disableToutiao) {
            this.disableToutiao = disableToutiao;
            return this;
        }

        /**
         * Needs both the user action set id and the secret key; the access token and account id
         * are not checked, so flag false, id "7" and key "" gives true.
         */
        public boolean isDisableGdt() {
            return disableGdt || TextUtils.isEmpty(gdtUserSetId) || TextUtils.isEmpty(gdtAppSecretKey);
        }

        public Analysis setDisableGdt(boolean disableGdt) {
            this.disableGdt = disableGdt;
            return this;
        }

        public String getReyunAppKey() {
            return reyunAppKey;
        }

        public Analysis setReyunAppKey(String reyunAppKey) {
            this.reyunAppKey = reyunAppKey;
            return this;
        }

        public String getToutiaoName() {
            return toutiaoName;
        }

        public Analysis setToutiaoName(String toutiaoName) {
            this.toutiaoName = toutiaoName;
            return this;
        }

        public String getToutiaoAppId() {
            return toutiaoAppId;
        }

        public Analysis setToutiaoAppId(String toutiaoAppId) {
            this.toutiaoAppId = toutiaoAppId;
            return this;
        }

        public String getToutiaoAppKey() {
            return toutiaoAppKey;
        }

        public Analysis setToutiaoAppKey(String toutiaoAppKey) {
            this.toutiaoAppKey = toutiaoAppKey;
            return this;
        }

        public String getGdtUserSetId() {
            return gdtUserSetId;
        }

        public Analysis setGdtUserSetId(String gdtUserSetId) {
            this.gdtUserSetId = gdtUserSetId;
            return this;
        }

        public String getGdtAppSecretKey() {
            return gdtAppSecretKey;
        }

        public Analysis setGdtAppSecretKey(String gdtAppSecretKey) {
            this.gdtAppSecretKey = gdtAppSecretKey;
            return this;
        }

        public String getGdtAccessToken() {
            return gdtAccessToken;
        }

        public Analysis setGdtAccessToken(String gdtAccessToken) {
            this.gdtAccessToken = gdtAccessToken;
            return this;
        }

        public String getGdtAccountId() {
            return gdtAccountId;
        }

        public Analysis setGdtAccountId(String gdtAccountId) {
            this.gdtAccountId = gdtAccountId;
            return this;
        }
    }

    /**
     * Unlike most getters this has no try/catch, so exceptions from get propagate.
     */
    public String getUserProtocalUrl() {
        return get("", "data", "userProtocalUrl");
    }

    /**
     * Any non-zero avoidIndulge value means true; a thrown exception falls through to false.
     */
    public boolean needRealName() {
        try {
            return 0 != get(0, "data", "avoidIndulge");
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Same rule as needRealName, applied to data.forceAvoidIndulge.
     */
    public boolean forceRealName() {
        try {
            return 0 != get(0, "data", "forceAvoidIndulge");
        } catch (Throwable e) {
        }
        return false;
    }
}
