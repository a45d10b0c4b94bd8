/*
 * Stand-in for the loaded-plugin record of the relocated plugin framework (see PluginManager's header): the
 * original is not in the repo. RemoteService only uses it as a type; the stand-in PluginManager creates it.
 */
package com.torlelia.core.instant.virtualapk.internal;

import android.content.pm.PackageInfo;

import java.io.File;

public class LoadedPlugin {
    private final File mLocation;
    private final PackageInfo mPackageInfo;

    public LoadedPlugin(File location, PackageInfo packageInfo) {
        mLocation = location;
        mPackageInfo = packageInfo;
    }
}
