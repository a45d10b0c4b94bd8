/*
 * Loads JSON configuration from the app's assets into static fields and exposes it through two
 * nested accessor groups, Publish and Channel, which read the same kinds of settings under a
 * publish or a channel key. attachApplication stores the Application and then calls load, which
 * parses up to five asset files; each parse has its own try block, so one failure leaves only that
 * field unset. The getters read those fields without null checks, so they depend on
 * attachApplication having run first, and the splash-image lists also need the stored Application
 * to reach the assets. The Activity is separate state, set only through setActivity.
 */
package com.dorvivia.game;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;

import com.dorvivia.game.compat.AssetsCompat;
import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.jackson.Jackson;
import com.dorvivia.game.jackson.JacksonParser;
import com.dorvivia.game.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Holds process-wide static state; every getter returns null, or throws, until attachApplication
 * has run.
 */
final public class Constants {

    public static final String TAG = "VA";
    public static final String TAG_PREFIX = TAG + ".";
    public static final boolean DEBUG = true;

    public static final String SETTINGS = "DGSettingsCfg";

    public static final String APKDIR = "apklibs";
    public static final String JNIDIR = "jnilibs";

    public static final String CORE_PACKAGE = "com.dorvivia.game.app";
    public static final String KEY_IS_PLUGIN = "isPlugin";
    public static final String KEY_TARGET_PACKAGE = "target.package";
    public static final String KEY_TARGET_ACTIVITY = "target.activity";

    public static final boolean COMBINE_CLASSLOADER = true;
    public static final boolean COMBINE_RESOURCES = false;

    public static final String DEXDIR = "dexlibs";

    public static final String ONLY_CLASS_FILES = "com.dorvivia.game.dex";

    /**
     * Set only by setActivity; attachApplication does not touch it, so getActivity returns null
     * until some caller sets it.
     */
    private static Activity sActivity;
    /**
     * Parsed from config.json or a meta-data-selected variant; both Publish and Channel read their
     * app, sdk and host values here, and Channel.setHost and setBakHost write into it.
     */
    private static GameConfig sPublishCfg;
    /**
     * Parsed from cfg/publish.json and cfg/channel.json; the alpha, colour, load-colour and dialog
     * getters read these rather than sPublishCfg.
     */
    private static Config mPublishConfig;
    private static Config mChannelConfig;
    /**
     * Parsed from the two permission files; only the two permission() methods read them.
     */
    private static PermissionConfig mChannelPermissionConfig;
    private static PermissionConfig mPublishPermissionConfig;
    private static Application sApplication;

    /**
     * The Application is stored first; load reads assets through its parameter, while getImage and
     * permission later reach it through getApplication.
     */
    public final static void attachApplication(Application application) {
        setApplication(application);
        load(application);
    }


    public final static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    final static void setApplication(Application application) {
        sApplication = application;
    }

    static final void load(Application application) {
        // A meta-data value "x" under com.dorvivia.game.config.file selects config-x.json; an
        // empty or missing value, or any error reading it, keeps config.json.
        String fileName = "config.json";
        try {
            String config = MetaCompat.get("com.dorvivia.game.config.file");
            if (!TextUtils.isEmpty(config)) {
                fileName = "config" + "-" + config + ".json";
            }
        } catch (Throwable e) {

        }
        // If the chosen file cannot be read or parsed, config.json is tried; if that also fails,
        // sPublishCfg keeps its old value, which is null on a first call.
        try {
            sPublishCfg = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/" + fileName), GameConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                fileName = "config.json";
                sPublishCfg = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/" + fileName), GameConfig.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // Each remaining file is parsed in its own try block, so a missing publish.json does not
        // stop channel.json or the permission files from loading; a failed one leaves its field
        // unchanged.
        try {
            mPublishConfig = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/cfg/publish.json"), Config.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mChannelConfig = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/cfg/channel.json"), Config.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            mPublishPermissionConfig = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/cfg/publish-permission.json"), PermissionConfig.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mChannelPermissionConfig = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/cfg/channel-permission.json"), PermissionConfig.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static GameConfig getConfig() {
        return sPublishCfg;
    }

    public static Config getPublishConfig() {
        return mPublishConfig;
    }

    public static Config getChannelConfig() {
        return mChannelConfig;
    }

    public final static class Publish {

        /**
         * Calls get with a default value first and the key path publish, app after it; every
         * Publish getter throws NullPointerException if its config field was never loaded.
         */
        public final static String getApp() {
            return sPublishCfg.get("com.dorvivia.game.publish.PublishApp", "publish", "app");
        }

        public static String getSdk() {
            return sPublishCfg.get("com.dorvivia.game.publish.PublishGame", "publish", "sdk");
        }

        public static String getHost() {
            return sPublishCfg.get("", "publish", "host");
        }

        public static float getAlpha() {
            return mPublishConfig.get(0f, "publish", "alpha");
        }

        public static int getLoadColor() {
            // Color.parseColor throws IllegalArgumentException if the configured string is not a
            // valid colour such as "#RRGGBB" or "#AARRGGBB".
            return Color.parseColor(mPublishConfig.get("#008000", "publish", "load-color"));
        }

        public static List<String> getImage() {
            List<String> images = new ArrayList<String>();
            try {
                String[] list = getApplication().getAssets().list("com.dorvivia.game/splash/publish/");
                Arrays.sort(list, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareToIgnoreCase(o2);
                    }
                });
                for (String item : list) {
                    if (item.endsWith(".png") || item.endsWith(".jpg")) {
                        images.add("file:///android_asset/com.dorvivia.game/splash/publish/" + item);
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
            return images;
        }

        public static int getColor() {
            // The default has a zero alpha byte, giving a fully transparent colour.
            return Color.parseColor(mPublishConfig.get("#00000000", "publish", "color"));
        }

        public static long getDuration() {
            // Three splash images give 3 * 3000 = 9000; no images give 10 instead of 0. Each
            // getImage call lists the asset folder again, up to three times here.
            return (getImage() == null || getImage().size() == 0 ? 0 : getImage().size()) * 3000 == 0 ? 10 : getImage().size() * 3000;
        }

        public static boolean getDialog() {
            return mPublishConfig.get(true, "publish", "dialog");
        }

        /**
         * Uses the configured permission list when it is non-empty; a null or empty list, or any
         * exception such as an unloaded config, falls back to the dangerous permissions
         * AndPermission reports for the app.
         */
        public static List<String> permission() {
            try {
                List<String> permission = mPublishPermissionConfig.get(new ArrayList<String>(Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")), "publish", "permission");
                if (permission != null && permission.size() != 0) {
                    return permission;
                }
                return AndPermission.getAppDangerousPermissions(getApplication());
            } catch (Throwable e) {
                e.printStackTrace();
                return AndPermission.getAppDangerousPermissions(getApplication());
            }
        }
    }

    /**
     * Mirrors Publish with channel keys and the splash/channel folder, and adds a backup host,
     * icon, name, hard-game flag and setters for both host values.
     */
    public final static class Channel {

        public final static String getApp() {
            return sPublishCfg.get("com.dorvivia.game.channel.ChannelApp", "channel", "app");
        }


        public static String getSdk() {
            return sPublishCfg.get("com.dorvivia.game.channel.ChannelGame", "channel", "sdk");
        }


        public static String getHost() {
            return sPublishCfg.get("", "channel", "host");
        }


        public static String getBakHost() {
            return sPublishCfg.get("", "channel", "bak");
        }

        public static String getIcon() {
            return sPublishCfg.get("", "channel", "icon");
        }

        public static String getName() {
            return sPublishCfg.get("", "channel", "name");
        }

        public static boolean isHardGame() {
            return sPublishCfg.get(false, "channel", "hardgame");
        }

        public static void setBakHost(String host) {
            try {
                // Writes into the map that get returns for the channel key; errors, including a
                // null sPublishCfg, are printed and ignored.
                sPublishCfg.get(new HashMap<String, Object>(), "channel").put("bak", host);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public static void setHost(String host) {
            try {
                sPublishCfg.get(new HashMap<String, Object>(), "channel").put("host", host);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public static float getAlpha() {
            return mChannelConfig.get(0f, "channel", "alpha");
        }

        public static int getLoadColor() {
            return Color.parseColor(mChannelConfig.get("#008000", "channel", "load-color"));
        }

        public static List<String> getImage() {
            List<String> images = new ArrayList<String>();
            try {
                String[] list = getApplication().getAssets().list("com.dorvivia.game/splash/channel/");
                Arrays.sort(list, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareToIgnoreCase(o2);
                    }
                });
                for (String item : list) {
                    if (item.endsWith(".png") || item.endsWith(".jpg")) {
                        images.add("file:///android_asset/com.dorvivia.game/splash/channel/" + item);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return images;
        }

        public static int getColor() {
            return Color.parseColor(mChannelConfig.get("#00000000", "channel", "color"));
        }

        public static long getDuration() {
            return (getImage() == null || getImage().size() == 0 ? 0 : getImage().size()) * 3000 == 0 ? 10 : getImage().size() * 3000;
        }

        public static boolean getDialog() {
            return mChannelConfig.get(true, "channel", "dialog");
        }

        public static List<String> permission() {
            try {
                List<String> permission = mChannelPermissionConfig.get(new ArrayList<String>(Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")), "channel", "permission");
                if (permission != null && permission.size() != 0) {
                    return permission;
                }
                return AndPermission.getAppDangerousPermissions(getApplication());
            } catch (Throwable e) {
                // Unlike Publish.permission, this fallback does not print the exception.
                return AndPermission.getAppDangerousPermissions(getApplication());
            }
        }

    }

    /**
     * The three types add nothing to Jackson; being separate subclasses, each config file is
     * parsed into its own type.
     */
    public static class Config extends Jackson {
    }

    public static class PermissionConfig extends Jackson {
    }

    public static class GameConfig extends Jackson {
    }
}
