/*
 * Directory names, feature switches and intent extra keys shared across the package. Only DEBUG is
 * non-final, so it alone can change at runtime.
 */
package com.torlelia.core.instant.virtualapk.internal;

public class Constants {
    public static final String NATIVE_DIR = "valibs";
    public static final String OPTIMIZE_DIR = "dex";
    public static final boolean COMBINE_RESOURCES = false;
    public static final boolean COMBINE_CLASSLOADER = true;
    public static boolean DEBUG = true;

    public static final String KEY_IS_PLUGIN = "isPlugin";
    public static final String KEY_TARGET_PACKAGE = "target.package";
    public static final String KEY_TARGET_ACTIVITY = "target.activity";
}
