/*
 * Stand-in for the local delegate service of the relocated plugin framework (see PluginManager's header): the
 * original, which runs plugin services, is not in the repo. Only the two members RemoteService overrides and
 * calls through super; it runs nothing.
 */
package com.torlelia.core.instant.virtualapk.delegate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LocalService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
