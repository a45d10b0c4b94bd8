package com.gjxjl.tmzy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.torlelia.framework.NineApplication;

/**
 * The manifest's NineApplication, started as a build of another configuration ships it: with meta-data
 * com.dorvivia.game.config.file = x, so that the union SDK reads assets/com.dorvivia.game/config-x.json.
 * The no-argument form takes x from the system property game.config (none: config.json).
 */
public class ConfiguredApp extends NineApplication {

    private final String config;

    protected ConfiguredApp(String config) {
        this.config = config;
    }

    public ConfiguredApp() {
        this(System.getProperty("game.config", ""));
    }

    @Override
    protected void attachBaseContext(Context base) {
        if (!config.isEmpty()) {
            shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName())
                    .applicationInfo.metaData.putString("com.dorvivia.game.config.file", config);
        }
        super.attachBaseContext(base);
    }

    public static class Hard extends ConfiguredApp {
        public Hard() {
            super("hard");
        }
    }

    public static class Self extends ConfiguredApp {
        public Self() {
            super("self");
        }
    }

    public static class Default extends ConfiguredApp {
        public Default() {
            super("default");
        }
    }
}
