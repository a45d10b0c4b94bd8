/*
 * Reads the init reply: update fields under data.package, a notice under data, and plugin
 * descriptors under data.publishPlugins. Each getter here catches any Throwable and returns a
 * default, so a missing or malformed field does not throw to the caller.
 */
package com.dorvivia.game.publish.json;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  <code>PJInit</code>
 *
 *      Publish-JSON,Publish-Init-JSON
 *<p>
 */
public class PJInit extends PJCode {

    /** 目标版本更新说明 */
    public String getTargetVersionInformation() {
        String result;
        try {
            result = get("", "data", "package", "description");
        } catch (Throwable thr) {
            thr.printStackTrace();
            result = "";
        }
        return result;
    }

    /** 目标版本名称 */
    public String getTargetVersionName() {
        String result;
        try {
            result = get("", "data", "package", "versionName");
        } catch (Throwable thr) {
            thr.printStackTrace();
            result = "";
        }
        return result;
    }

    /** 目标版本下载链接 */
    public String getTargetVersionDownload() {
        String result;
        try {
            result = get("", "data", "package", "url");
        } catch (Throwable thr) {
            thr.printStackTrace();
            result = "";
        }
        return result;
    }

    /** 目标版本号 */
    public int getTargetVersionCode() {
        int result;
        try {
            // Defaults to 1 when the field is absent or unreadable. Unlike the other getters, this
            // one does not print the failure.
            result = get(1, "data", "package", "versionCode");
        } catch (Throwable thr) {
            result = 1;
        }
        return result;
    }

    /** 目标包体大小 */
    public long getTargetPackageSize() {
        long result;
        try {
            // The default is 1, not 0, when the size is absent or unreadable.
            result = get(1L, "data", "package", "size");
        } catch (Throwable thr) {
            thr.printStackTrace();
            result = 1L;
        }
        return result;
    }

    /** 是否强制更新 */
    public boolean isForceUpdate() {
        boolean result;
        try {
            // Only the value 1 means a forced update; any other number, a missing field or a read
            // failure gives false.
            int force = get(0, "data", "package", "forceUpdaste");
            result = force == 1;
        } catch (Throwable thr) {
            thr.printStackTrace();
            result = false;
        }
        return result;
    }

    /** 发布通知。*/
    public String getPublishNotify() {
        String result;
        try {
            result = get("", "data", "notice");
        } catch (Throwable thr) {
            thr.printStackTrace();
            result = "";
        }
        return result;
    }

    /** 获取发布插件。*/
    public List<Plugin> getPlugins() {
        List<Plugin> results = new ArrayList<>();
        try {
            // An empty default list means the loop below simply does not run when the field is
            // absent.
            List<Map<String, Object>> lists = get(new ArrayList<Map<String, Object>>(), "data", "publishPlugins");
            if (lists != null) {
                for (Map<String, Object> map : lists) {
                    // Version arrives as a string and is parsed, while size may be any JSON
                    // number. An entry with a missing or mistyped field throws, which ends the
                    // loop, but entries already added are still returned. For example, if the
                    // second of three entries lacks size, only the first is returned.
                    Plugin plugin = new Plugin(
                            (String) map.get("name"),
                            Integer.parseInt((String) map.get("version")),
                            (String) map.get("url"),
                            (String) map.get("md5"),
                            ((Number) map.get("size")).longValue()
                    );
                    results.add(plugin);
                }
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return results;
    }

    /**
     * Descriptor of one downloadable plugin; its fields are set only in the constructor.
     */
    public static class Plugin {

        private String name;

        private int version;

        private String url;

        private String md5;

        private long size;

        public Plugin(String name, int version, String url, String md5, long size){
            this.name = name;
            this.version = version;
            this.url = url;
            this.md5 = md5;
            this.size = size;
        }

        public String getName(){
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


}
