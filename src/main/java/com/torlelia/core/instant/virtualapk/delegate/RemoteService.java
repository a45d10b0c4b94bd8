/*
 * Before a start request is handled, loads the plugin behind the intent's target component if it
 * is not yet loaded, then lets the inherited LocalService start logic handle the same intent.
 */
package com.torlelia.core.instant.virtualapk.delegate;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.torlelia.core.instant.virtualapk.PluginManager;
import com.torlelia.core.instant.virtualapk.internal.LoadedPlugin;

import java.io.File;

public class RemoteService extends LocalService {
    public RemoteService() {
    }



    /**
     * Binding returns a null binder, so clients get no interface from this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may pass a null intent here, for example on a restart, so plugin loading is
        // skipped.
        if(intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        Intent target = intent.getParcelableExtra("target");
        if(target != null) {
            String pluginLocation = intent.getStringExtra("plugin_location");

            ComponentName componentName = target.getComponent();
            LoadedPlugin plugin = PluginManager.getInstance().getLoadedPlugin(componentName);
            // Loads from the file only when no plugin is registered for the component and a path
            // was supplied. Load failures are printed and swallowed, so the parent call still
            // runs.
            if(plugin == null && pluginLocation != null) {
                try {
                    PluginManager.getInstance().loadPlugin(new File(pluginLocation));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
