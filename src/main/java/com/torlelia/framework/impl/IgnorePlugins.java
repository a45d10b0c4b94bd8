/*
 * Keeps a process-wide list of plugin names to skip; add stores each name once, and contains
 * checks whether a name is in the list.
 */
package com.torlelia.framework.impl;

import java.util.ArrayList;
import java.util.List;

public class IgnorePlugins {

    private static List<String> ignores = new ArrayList<>();

    /**
     * 过滤某些插件
     */
    public static void add(String pluginName) {
        if(!ignores.contains(pluginName)) {
            ignores.add(pluginName);
        }
    }

    public static boolean contains(String pluginName) {
        return ignores.contains(pluginName);
    }
}
