/*
 * Forwards plugin-management calls by reflection to a manager class found by name, always reaching
 * it through its static getInstance method. create passes the context to getInstance, while every
 * other call uses the no-argument form. Loading from assets first copies the asset out to a file
 * and then loads that file. The lookup helpers fetch a loaded plugin object by package name and
 * read its package info, context, resources or assets from it, returning null when the manager
 * reports no such plugin or when reflection fails.
 */
package com.dorvivia.game.pm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.dorvivia.game.compat.AssetsCompat;
import org.joor.Reflect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppPlugin {
    /**
     * Resolved on every call; create, hookSystem and loadPlugin let a lookup or invocation failure
     * reach the caller, while the query helpers catch it and return null or an empty list.
     */
    private static final String PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME = "com.dorvivia.game.instant.PluginManager";

    public static void create(Context context) throws Exception {
        Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME).call("getInstance", context);
    }

    public static void hookSystem() throws Exception {
        Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME).call("getInstance").call("hookSystem");
    }

    public static void loadPlugin(File file) throws Exception {
        Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME).call("getInstance").call("loadPlugin", file);
    }

    public static void loadPluginFromAssets(Context context, String path, String fileName) throws Exception {
        File file = AssetsCompat.release(context, path, fileName);
        // A null or missing file means nothing is loaded and no exception is raised, so the caller
        // cannot tell this case from a successful load.
        if (file != null && file.exists()) {
            loadPlugin(file);
        }
    }

    public static List<PackageInfo> getAllLoadedPlugins() throws Exception {
        List<PackageInfo> dest = new ArrayList<>();
        try {
            // Unchecked: each element is a manager-side plugin object, read only through its
            // getPackageInfo method.
            List<Object> list = Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME)
                    .call("getInstance").call("getAllLoadedPlugins").get();
            dest = new ArrayList<>();
            for (Object o : list) {
                PackageInfo packageInfo = Reflect.on(o).call("getPackageInfo").get();
                dest.add(packageInfo);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            dest = new ArrayList<>();
        }
        return dest;
    }

    public static PackageInfo getLoadedPlugin(String packageName) {
        try {
            Object object = Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME)
                    .call("getInstance").call("getLoadedPlugin", packageName).get();
            // A null from the manager means no plugin with that package name is loaded, which is
            // reported the same way as a reflection failure.
            if (object == null) {
                return null;
            }
            return Reflect.on(object).call("getPackageInfo").get();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public static Context getPluginContext(String packageName) {
        try {
            Object object = Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME)
                    .call("getInstance").call("getLoadedPlugin", packageName).get();
            if (object == null) {
                return null;
            }
            return Reflect.on(object).call("getPluginContext").get();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public static Resources getPluginResources(String packageName) {
        try {
            Object object = Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME)
                    .call("getInstance").call("getLoadedPlugin", packageName).get();
            if (object == null) {
                return null;
            }
            return Reflect.on(object).call("getResources").get();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public static AssetManager getPluginAssets(String packageName) {
        try {
            Object object = Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME)
                    .call("getInstance").call("getLoadedPlugin", packageName).get();
            if (object == null) {
                return null;
            }
            return Reflect.on(object).call("getAssets").get();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
