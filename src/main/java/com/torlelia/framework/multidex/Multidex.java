/*
 * install returns only after the plugin's dex elements have been added to the app loader;
 * otherwise it throws an IOException. The plugin elements go after the app's own, so a class
 * present in both resolves to the app's copy. The method depends on the private fields
 * BaseDexClassLoader.pathList and dexElements existing under those names.
 */
package com.torlelia.framework.multidex;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * des: 把插件 apk 的 dex 追加到应用自己的 ClassLoader，之后 Class.forName 就能找到插件里的类。
 * 做法：用 DexClassLoader 加载 apk，再通过反射把它 pathList 中的 dexElements 接到应用
 * ClassLoader 的 dexElements 之后。普通 JVM（如 Robolectric）无法加载 dex，在那里这一步会失败，
 * 以 IOException 抛给调用者处理。
 */
public class Multidex {

    public static void install(Context context, File apk) throws IOException {
        try {
            ClassLoader appLoader = context.getClassLoader();
            File optimizedDir = context.getDir("dex", Context.MODE_PRIVATE);
            // The app loader is the parent, so classes the plugin refers to from the app resolve
            // through it. Optimized output goes to the app-private "dex" directory.
            DexClassLoader pluginLoader = new DexClassLoader(apk.getAbsolutePath(), optimizedDir.getAbsolutePath(), null, appLoader);

            Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object appPathList = pathListField.get(appLoader);
            Object pluginPathList = pathListField.get(pluginLoader);

            // The Field is looked up on the runtime class of the app's path list and then reused
            // on the plugin's list, because both loaders are BaseDexClassLoaders.
            Field elementsField = appPathList.getClass().getDeclaredField("dexElements");
            elementsField.setAccessible(true);
            Object appElements = elementsField.get(appPathList);
            Object pluginElements = elementsField.get(pluginPathList);

            int appLength = Array.getLength(appElements);
            int pluginLength = Array.getLength(pluginElements);
            // For example, 2 app elements and 1 plugin element give a new array of length 3, with
            // the plugin element at index 2.
            Object allElements = Array.newInstance(appElements.getClass().getComponentType(), appLength + pluginLength);
            System.arraycopy(appElements, 0, allElements, 0, appLength);
            System.arraycopy(pluginElements, 0, allElements, appLength, pluginLength);
            // The whole field is replaced because a Java array cannot grow in place.
            elementsField.set(appPathList, allElements);
        } catch (Exception | LinkageError e) {
            throw new IOException("无法加载插件:" + apk.getName(), e);
        }
    }
}
