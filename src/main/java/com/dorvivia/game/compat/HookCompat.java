package com.dorvivia.game.compat;

/**
 * 系统适配处理
 */
public class HookCompat {

    /**
     * Nothing needs lifting on this runtime: the plugin manager here reaches no hidden framework
     * members, so this stays a no-op and never throws.
     */
    public static void hookAccessingHiddenFieldPermission() {
    }
}
