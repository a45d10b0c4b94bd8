/*
 * Binds one Source to the permission request builders. runtime() creates a new Runtime request for
 * the source on each call. install() delegates to a factory chosen once by API level.
 */
package com.dorvivia.game.permission;

import android.os.Build;

import com.dorvivia.game.permission.install.InstallRequest;
import com.dorvivia.game.permission.install.NRequestFactory;
import com.dorvivia.game.permission.install.ORequestFactory;
import com.dorvivia.game.permission.option.Option;
import com.dorvivia.game.permission.runtime.option.RuntimeOption;
import com.dorvivia.game.permission.source.Source;

/**
 * Hands out runtime and install permission requests for a source.
 */
public class Boot implements Option {

    /**
     * Lets the install request type depend on the platform without callers knowing which one is
     * used.
     */
    public interface InstallRequestFactory {
        InstallRequest create(Source source);
    }

    private static InstallRequestFactory INSTALL_REQUEST_FACTORY;

    static {
        // Chosen once when the class loads: API 26 and above use ORequestFactory, and lower levels
        // use NRequestFactory.
        if (Build.VERSION.SDK_INT >= 26) {
            INSTALL_REQUEST_FACTORY = new ORequestFactory();
        } else {
            INSTALL_REQUEST_FACTORY = new NRequestFactory();
        }
    }

    private Source mSource;

    public Boot(Source source) {
        this.mSource = source;
    }

    @Override
    public RuntimeOption runtime() {
        // Uses the fully qualified name, since Runtime would otherwise resolve to
        // java.lang.Runtime.
        return new com.dorvivia.game.permission.runtime.Runtime(mSource);
    }

    @Override
    public InstallRequest install() {
        return INSTALL_REQUEST_FACTORY.create(mSource);
    }
}
