/*
 * Stand-in for the plugin engine com.dorvivia.game.instant.PluginManager: an outside library that
 * no registry serves. pm/AppPlugin reaches it only by reflection (jOOR), by these member names.
 * Dex cannot be loaded on this JVM, so no plugin code runs: loadPlugin only records the apk's
 * PackageInfo, hookSystem does nothing, and a loaded plugin's context, resources and assets are
 * plainly the host context's.
 */
package com.dorvivia.game.instant;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

    private static PluginManager sInstance;

    private final Context mContext;
    private final Map<String, LoadedPlugin> mPlugins = new LinkedHashMap<>();

    private PluginManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginManager(context);
        }
        return sInstance;
    }

    /**
     * Needs getInstance(Context) first (AppPlugin.create).
     */
    public static synchronized PluginManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("PluginManager.getInstance(Context) has not been called");
        }
        return sInstance;
    }

    public void hookSystem() {
    }

    public void loadPlugin(File apk) throws Exception {
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (packageInfo == null) {
            throw new RuntimeException("Can't read plugin apk: " + apk);
        }
        synchronized (mPlugins) {
            mPlugins.put(packageInfo.packageName, new LoadedPlugin(mContext, packageInfo));
        }
    }

    public List<LoadedPlugin> getAllLoadedPlugins() {
        synchronized (mPlugins) {
            return new ArrayList<>(mPlugins.values());
        }
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        synchronized (mPlugins) {
            return mPlugins.get(packageName);
        }
    }

    public static class LoadedPlugin {

        private final Context mHostContext;
        private final PackageInfo mPackageInfo;

        LoadedPlugin(Context hostContext, PackageInfo packageInfo) {
            mHostContext = hostContext;
            mPackageInfo = packageInfo;
        }

        public PackageInfo getPackageInfo() {
            return mPackageInfo;
        }

        /** The host context: the plugin's own cannot be made here. */
        public Context getPluginContext() {
            return mHostContext;
        }

        /** The host's resources. */
        public Resources getResources() {
            return mHostContext.getResources();
        }

        /** The host's assets. */
        public AssetManager getAssets() {
            return mHostContext.getAssets();
        }
    }
}
