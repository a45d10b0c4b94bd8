/*
 * Stand-in for the plugin manager of the relocated plugin framework in com.torlelia.core.instant.virtualapk:
 * the repo holds only RemoteService and Constants of that copy, and the original hooks hidden framework
 * internals, so it is not rebuilt. Only what RemoteService calls. Dex cannot be loaded on this JVM
 * (Robolectric), so loadPlugin loads no classes: it records the apk's PackageInfo (getPackageArchiveInfo)
 * and getLoadedPlugin finds it again by the component's package name.
 */
package com.torlelia.core.instant.virtualapk;

import android.content.ComponentName;
import android.content.pm.PackageInfo;

import com.torlelia.core.instant.virtualapk.internal.LoadedPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static PluginManager sInstance;

    private final Map<String, LoadedPlugin> mPlugins = new HashMap<>();

    public static synchronized PluginManager getInstance() {
        if (sInstance == null) {
            sInstance = new PluginManager();
        }
        return sInstance;
    }

    public LoadedPlugin getLoadedPlugin(ComponentName component) {
        if (component == null) {
            return null;
        }
        return mPlugins.get(component.getPackageName());
    }

    public void loadPlugin(File apk) throws Exception {
        if (!apk.isFile()) {
            throw new FileNotFoundException(apk.getAbsolutePath());
        }
        PackageInfo info = Systems.getContext().getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (info == null) {
            throw new IllegalArgumentException("not an apk: " + apk.getAbsolutePath());
        }
        mPlugins.put(info.packageName, new LoadedPlugin(apk, info));
    }
}
